/*
 * Holds app-wide settings: the saved-info file name, preference keys, FTP result codes, layout
 * sizes, storage folders under external storage, server host and ports, and a shared font that is
 * loaded on first use.
 */
package com.smarthome.acisapp.configs;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;

import java.io.File;

public class Constant {

	private static Typeface font;

	public static final String FILE_INFO = "Esmart.txt";
	public static final String LOGIN_FAIL_RESULT = "0-0-0-0";
	public static final String UNPERMISSION = "unPermission";
	public static final String IS_REMEMBER = "is_remember";
	public static final String SAVE_MASTER_ACCOUNT = "save_master_account";
	public static final String SAVE_CONTROL_ACCOUNT = "save_control_account";
	public static final String SAVE_CONTROL_PASSWORD = "save_control_password";

	public static final boolean TEST = false;

	public enum RESULT_FTP {
		NORMAL,
		UPLOAD_SUCCESS,
		UPLOAD_ERROR_NONETWORK,
		UPLOAD_ERROR_NO_FILE,
		UPLOAD_ERROR_SERVER,
		UPLOAD_ERROR_UNZIP_FAIL,
		DOWNLOAD_SUCCESS,
		DOWNLOAD_ERROR_NONETWORK,
		DOWNLOAD_ERROR_NO_FILE,
		DOWNLOAD_ERROR_SERVER,
		DOWNLOAD_ERROR_UNZIP_FAIL
	}

	public static int HIGH_HEADER = 92;
	public static int PRODUCT_SIZE = 160;
	public static int ACHOR_SIZE = 40;
	public static final boolean OLD_HOST = false;

	/**
	 * Computed once at class load from the external storage directory; DOWNLOAD_FOLDER and
	 * CONFIG_FOLDER are built from it.
	 */
	public static String ROOT =  Environment.getExternalStorageDirectory()
			+ File.separator
			+ "AcisApp";
	public static String DOWNLOAD_FOLDER = ROOT + File.separator + "Outputs";
	public static String CONFIG_FOLDER = ROOT + File.separator + "Content";
	public static String GetContentFolder()
	{
		// Builds a per-user folder from FormBase, for example product "P01" and user 7 give
		// ".../AcisApp/Content/user_P01_7".
		String fileName=CONFIG_FOLDER + File.separator + String.format("user_%s_%s",FormBase.getInstance().getProductCode(),FormBase.getInstance().getUserId());
		return fileName;
	}
	public static String CACHE = "stamp";




	public static String FTP_USER = "FTP_USER";
	public static String FTP_PASS = "FTP_PASSWORD";
	/**
	 * Host and FTP port come from JVM system properties read at class load, with "server.example"
	 * and 21 as defaults.
	 */
	public static String SERVER_IP = System.getProperty("acis.server", "server.example");
	public static int  FTP_PORT= Integer.getInteger("acis.ftp.port", 21);
	public static int PORT = 9142;

	public static Typeface getFont(Context ctx) {
		// The font is loaded from assets on the first call and reused from the static field
		// afterwards.
		if (Constant.font != null) {
			return Constant.font;
		} else {

			Constant.font = Typeface.createFromAsset(ctx.getAssets(),
					"nyala.ttf");
			return Constant.font;
		}

	}
	
	
}
