/*
 * Static helpers shared by the app: typed reads and writes of one private preference file, a
 * connectivity check, bitmap loading from assets and named drawables, scaling, and Java
 * serialization of objects to files in Constant.CONFIG_FOLDER. The file helpers catch every
 * exception and only print it, so a caller sees null or simply nothing written.
 */
package com.smarthome.acisapp.configs;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Common {

	/**
	 * Every preference helper uses this one file, so equal keys from different callers overwrite
	 * each other.
	 */
	private static final String PREFS = "acis_prefs";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static boolean GetPreferByBoolean(Context context, String key) {
		return prefs(context).getBoolean(key, false);
	}

	public static void SetPreferByBoolean(Context context, String key, boolean value) {
		// commit writes synchronously and blocks the calling thread until the file is stored.
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static String GetPreferByString(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static void SetPreferByString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Both "no active network" (null) and a network that is not yet connected count as
		// unavailable.
		return info != null && info.isConnected();
	}

	public static Bitmap getBitmapAsset(Context context, String path) {
		try {
			InputStream in = context.getAssets().open(path);
			try {
				// decodeStream gives null for data it cannot decode, so callers get null both for
				// a missing asset and for an undecodable one.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Decodes the drawable resource of that name.
	 */
	public static Bitmap getBitmapDrawable(Context context, String name) {
		// The name is looked up at run time among this package's drawables, so it must match a
		// drawable resource name.
		int id = context.getResources().getIdentifier(name, "drawable",
				context.getPackageName());
		return BitmapFactory.decodeResource(context.getResources(), id);
	}

	public static Bitmap ScaleBitmap(Bitmap bitmap, float width, float height) {
		// Sizes are truncated to int, so 99.9 becomes 99; the filter flag smooths the scaled
		// pixels.
		return Bitmap.createScaledBitmap(bitmap, (int) width, (int) height, true);
	}

	/**
	 * The file lives in Constant.CONFIG_FOLDER, so the FTP backup carries it.
	 */
	public static void writeFileToInternal(Context context, String fileName, Object object) {
		try {
			File folder = new File(Constant.CONFIG_FOLDER);
			// The mkdirs result is not checked; an existing folder is fine, and a real failure
			// surfaces when the stream opens.
			folder.mkdirs();
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(
					new File(folder, fileName)));
			try {
				// The object and everything it references must be Serializable, or writeObject
				// throws and the error is only printed.
				out.writeObject(object);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Null when the file is missing or unreadable.
	 */
	public static Object getObjFromInternalFile(Context context, String fileName) {
		// Reads the same folder and name that writeFileToInternal writes, and the caller casts the
		// result back to the type it wrote.
		File file = new File(Constant.CONFIG_FOLDER, fileName);
		if (!file.exists())
			return null;
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				// A class that changed since the file was written can fail here, and that
				// exception also comes back as null.
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
