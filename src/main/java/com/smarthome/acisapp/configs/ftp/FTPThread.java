/*
 * Uploads or downloads the app's settings as a zip over FTP in an AsyncTask, with a spinner whose
 * message follows each step. doInBackground reads FTP_UPLOAD or FTP_DOWNLOAD from its first
 * argument and runs the steps in order, stopping at the first failure and mapping it to a
 * RESULT_FTP value, which onPostExecute shows as a toast. Upload connects, zips CONFIG_FOLDER into
 * DOWNLOAD_FOLDER and stores the zip in the server's working directory. Download connects, fetches
 * the zip of the same name, checks that every entry stays under ROOT, unpacks it there and reloads
 * the saved info into FormBase.
 */
package com.smarthome.acisapp.configs.ftp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.smarthome.acisapp.SOAP.SaveInfo;
import com.smarthome.acisapp.configs.Common;
import com.smarthome.acisapp.configs.Constant;
import com.smarthome.acisapp.configs.Constant.RESULT_FTP;
import com.smarthome.acisapp.configs.FormBase;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FTPThread extends AsyncTask<Integer, String, Constant.RESULT_FTP> {

	private ProgressDialog dialog;
	/**
	 * Both fields are filled by initFTP and must be set before ftpUpload or ftpDownload is called.
	 */
	private MyFTPClient myFTPCLient;
	private String currentDirectory = null;
	public static final int FTP_UPLOAD = 1;
	public static final int FTP_DOWNLOAD = 2;
	private Activity activity;
	private String zipName;

	public FTPThread(Activity activity) {

		this.dialog = new ProgressDialog(activity);
		this.activity = activity;
		// The same name is used locally and on the server, so a download for a given product code
		// and user id fetches what an upload for them stored, e.g. "P1_7_android.zip".
		zipName = String.format("%s_%s_android",
				FormBase.getInstance().getProductCode(),
				FormBase.getInstance().getUserId())
				+ ".zip";
	}

	public boolean initFTP() {
		// Called from the background thread; the message reaches the dialog through
		// onProgressUpdate.
		publishProgress("Checking connection!");
		myFTPCLient = new MyFTPClient();
		boolean status = myFTPCLient.ftpConnect();
		if (status) {
			// Remembered so the upload can change back into this directory before storing.
			currentDirectory = myFTPCLient.ftpGetCurrentWorkingDirectory();
			return true;
		}
		return false;
	}

	public boolean compress() {
		publishProgress("Compressing settings to a zip file format");
		Compress zipCompress = new Compress();
		boolean zipStatus = zipCompress.zipFileAtPath(Constant.CONFIG_FOLDER,
				Constant.DOWNLOAD_FOLDER + File.separator + zipName);
		if (zipStatus)
			return true;
		return false;
	}

	public boolean unZip(String file) {
		publishProgress("Unzip file format");
		Compress zipCompress = new Compress();
		try {
			// Every entry is checked before anything is written, so a rejected archive leaves ROOT
			// untouched.
			if (!entriesStayInside(file, String.valueOf(Constant.ROOT))) {
				return false;
			}
			zipCompress.unzip(file, Constant.ROOT);
			// update to data and form
			updateDataAndView();

			return true;

		} catch (IOException e) {

			// Any IOException from opening, checking or unpacking the archive becomes false, which
			// the download maps to DOWNLOAD_ERROR_UNZIP_FAIL.
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Resolves each entry name against the canonical base and returns false if any lands outside
	 * it. Example: base /data/x with entry "../y" resolves to /data/y, which fails the prefix
	 * test. The trailing separator keeps a sibling such as /data/xy from passing.
	 */
	private static boolean entriesStayInside(String zipPath, String baseDir)
			throws IOException {
		String base = new File(baseDir).getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base
				+ File.separator;
		ZipFile zip = new ZipFile(zipPath);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				String path = new File(base, entries.nextElement().getName())
						.getCanonicalPath();
				if (!path.equals(base) && !path.startsWith(prefix)) {
					return false;
				}
			}
		} finally {
			// Closes the archive even when the loop returns early.
			zip.close();
		}
		return true;
	}

	private void updateDataAndView() {
		SaveInfo info = (SaveInfo) Common.getObjFromInternalFile(activity,
				Constant.FILE_INFO);

		// With no saved info a fresh SaveInfo is used; otherwise the current user's stamp settings
		// are cleared before FormBase is re-initialised.
		if (info == null) {
			System.out.println("setting null");
			info = new SaveInfo();
		} else {
			System.out.println("refresh account");
			info.clearStampSettings(FormBase.getInstance().getUserId());
		}
		FormBase.getInstance().initObject(info, false);

	}

	@Override
	protected void onPreExecute() {
		this.dialog.setMessage("loading");
		this.dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCancelable(false);
		this.dialog.show();
	}

	@Override
	protected void onProgressUpdate(String... values) {
		dialog.setMessage(values[0]);
	}

	@Override
	protected void onPostExecute(RESULT_FTP status) {
		// Dismissed first so the toast is not shown under the spinner.
		dialog.dismiss();
		if (status == RESULT_FTP.UPLOAD_SUCCESS) {
			Toast.makeText(this.activity, "Uploaded success",
					Toast.LENGTH_SHORT).show();
		} else if (status == RESULT_FTP.UPLOAD_ERROR_NONETWORK) {
			Toast.makeText(this.activity, "No network detected",
					Toast.LENGTH_SHORT).show();
		} else if (status == RESULT_FTP.UPLOAD_ERROR_NO_FILE) {
			Toast.makeText(this.activity, "No file detected",
					Toast.LENGTH_SHORT).show();
		} else if (status == RESULT_FTP.UPLOAD_ERROR_SERVER) {
			Toast.makeText(this.activity, "Upload error!", Toast.LENGTH_SHORT)
					.show();
		} else if (status == RESULT_FTP.DOWNLOAD_SUCCESS) {
			Toast.makeText(this.activity, "Downloaded success",
					Toast.LENGTH_SHORT).show();
		} else if (status == RESULT_FTP.DOWNLOAD_ERROR_NONETWORK) {
			Toast.makeText(this.activity, "No network detected",
					Toast.LENGTH_SHORT).show();
		} else if (status == RESULT_FTP.DOWNLOAD_ERROR_NO_FILE) {
			Toast.makeText(this.activity, "No file detected",
					Toast.LENGTH_SHORT).show();
		} else if (status == RESULT_FTP.DOWNLOAD_ERROR_SERVER) {
			Toast.makeText(
					this.activity,
					"Download error! Did you save setting's file on server?",
					Toast.LENGTH_SHORT).show();
		} else if (status == RESULT_FTP.DOWNLOAD_ERROR_UNZIP_FAIL) {
			Toast.makeText(this.activity, "Unzip file error!",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected RESULT_FTP doInBackground(Integer... params) {
		// A missing argument throws here; any value other than the two constants leaves the result
		// NORMAL, for which onPostExecute shows no toast.
		int FTPType = params[0];
		boolean status;

		RESULT_FTP result = RESULT_FTP.NORMAL;

		switch (FTPType) {
		case FTP_UPLOAD:
			status = initFTP();

			if (!status) {
				result = RESULT_FTP.UPLOAD_ERROR_NONETWORK;
				break;
			}

			status = compress();

			if (!status) {
				result = RESULT_FTP.UPLOAD_ERROR_NO_FILE;
				break;
			}

			publishProgress("Uploading file to server");

			// This local path is exactly the file compress wrote.
			status = myFTPCLient.ftpUpload(Constant.DOWNLOAD_FOLDER
					+ File.separator + zipName, zipName, currentDirectory);

			if (!status) {
				result = RESULT_FTP.UPLOAD_ERROR_SERVER;
				break;
			}

			result = RESULT_FTP.UPLOAD_SUCCESS;
			break;
		case FTP_DOWNLOAD:

			publishProgress("Read server info");

			status = initFTP();
			if (!status) {
				publishProgress("Server Error");
				result = RESULT_FTP.DOWNLOAD_ERROR_NONETWORK;
				break;
			}

			publishProgress("Downloading file from server");
			status = myFTPCLient.ftpDownload(zipName, Constant.DOWNLOAD_FOLDER
					+ File.separator + zipName);
			if (!status) {
				result = RESULT_FTP.DOWNLOAD_ERROR_SERVER;
				break;
			}
			// unzip file
			status = unZip(Constant.DOWNLOAD_FOLDER + File.separator + zipName);

			if (!status) {
				result = RESULT_FTP.DOWNLOAD_ERROR_UNZIP_FAIL;
				break;
			} else {
				result = RESULT_FTP.DOWNLOAD_SUCCESS;

			}
			break;
		}

		return result;
	}

}
