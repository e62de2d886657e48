/*
 * Wraps an Apache Commons Net FTPClient, turning exceptions into log lines and false or null
 * returns. ftpConnect builds a new client on each call and stores it in mFTPClient, which every
 * other method uses, so it must succeed before the others do any work. Connection settings come
 * from Constant unless passed in.
 */
package com.smarthome.acisapp.configs.ftp;

import android.util.Log;

import com.smarthome.acisapp.configs.Constant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class MyFTPClient {

	final private static String TAG = "MyFTPClient";
	
	FTPClient mFTPClient;

	public boolean ftpConnect() {
		return ftpConnect(Constant.SERVER_IP, Constant.FTP_USER,
				Constant.FTP_PASS, Constant.FTP_PORT);
	}

	public boolean ftpConnect(String host, String username, String password,
			int port) {
		try {
			mFTPClient = new FTPClient();
			mFTPClient.connect(host, port);
			// Login is tried only after a positive completion reply to the connect.
			if (FTPReply.isPositiveCompletion(mFTPClient.getReplyCode())) {
				boolean status = mFTPClient.login(username, password);
				// Binary type keeps zip bytes unchanged, and passive mode has the client open the
				// data connections; the return value is the login result alone.
				mFTPClient.setFileType(FTP.BINARY_FILE_TYPE);
				mFTPClient.enterLocalPassiveMode();
				return status;
			}
		} catch (Exception e) {
			Log.d("", "Error: could not connect to host " + host );
		}
		// Reached on a non-positive reply or any exception, to release the socket before returning
		// false.
		try {
			mFTPClient.disconnect();
		} catch (Exception e) {
			Log.d(TAG, "Error occurred while disconnecting from ftp server.");
		}
		return false;
	}

	/**
	 * Logs out and disconnects; on failure it still tries to disconnect and returns false.
	 */
	public boolean ftpDisconnect() {
		try {			
			mFTPClient.logout();
			mFTPClient.disconnect();
			return true;
		} catch (Exception e) {
			Log.d(TAG, "Error occurred while disconnecting from ftp server.");
			try {
				mFTPClient.disconnect();
			} catch (Exception e2) {
				Log.d(TAG, "Error occurred while disconnecting from ftp server.");
			}
		}

		return false;
	}

	public String ftpGetCurrentWorkingDirectory() {
		String workingDir = null;
		try {
			workingDir = mFTPClient.printWorkingDirectory();
		} catch (Exception e) {
			Log.d(TAG, "Error: could not get current working directory.");
		}

		// Null when the server call failed.
		return workingDir;
	}

	public boolean ftpChangeDirectory(String directory_path) {
		try {
			return mFTPClient.changeWorkingDirectory(directory_path);
		} catch (Exception e) {
			Log.d(TAG, "Error: could not change directory to " + directory_path);
		}

		return false;
	}

	public void ftpPrintFilesList(String dir_path) {
		try {

			FTPFile[] ftpFiles = mFTPClient.listFiles(dir_path);
			int length = ftpFiles.length;

			for (int i = 0; i < length; i++) {
				String name = ftpFiles[i].getName();
				boolean isFile = ftpFiles[i].isFile();

				if (isFile) {
					Log.i(TAG, "File : " + name);
				} else {
					Log.i(TAG, "Directory : " + name);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public boolean ftpRemoveDirectory(String dir_path) {
		try {
			return mFTPClient.removeDirectory(dir_path);
		} catch (Exception e) {
			Log.d(TAG, "Error: could not remove directory named " + dir_path);
		}
		return false;
	}

	public boolean ftpRemoveFile(String filePath) {
		try {
			return mFTPClient.deleteFile(filePath);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	public boolean ftpRenameFile(String from, String to) {
		try {
			return mFTPClient.rename(from, to);
		} catch (Exception e) {
			Log.d(TAG, "Could not rename file: " + from + " to: " + to);
		}
		return false;
	}

	public boolean ftpDownload(String srcFilePath, String desFilePath) {		
		boolean status = false;
		// check folder exists
		
		File fileDes = new File(desFilePath);
		
		// Missing parent folders are created so the output stream can be opened.
		if (!fileDes.exists()) {
			if (!fileDes.getParentFile().exists()) {
				
				fileDes.getParentFile().mkdirs();
			}
			
		}
		
		try {
			
			FileOutputStream desFileStream = new FileOutputStream(fileDes);
			// The stream is closed in finally even when retrieveFile throws; its result is
			// returned as the download status.
			try {
				status = mFTPClient.retrieveFile(srcFilePath, desFileStream);
			} finally {
				desFileStream.close();
			}

			return status;
		} catch (Exception e) {
			Log.d(TAG, "download failed");
			e.printStackTrace();
		}

		return status;
	}

	public boolean ftpUpload(String srcFilePath, String desFileName,
			String desDirectory) {

		boolean status = false;
		try {
			FileInputStream srcFileStream = new FileInputStream(srcFilePath);
			try {
				// change working directory to the destination directory
				if (ftpChangeDirectory(desDirectory)) {
					status = mFTPClient.storeFile(desFileName, srcFileStream);
				}
			} finally {
				srcFileStream.close();
			}

			return status;
		} catch (Exception e) {
			Log.d(TAG, "upload failed");
		}
		return status;
	}

}
