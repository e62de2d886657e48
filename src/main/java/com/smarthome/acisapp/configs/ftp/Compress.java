package com.smarthome.acisapp.configs.ftp;

import happy.acis.com.vn.configs.memory.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zips a settings folder for the backup and unzips a backup again. Every entry starts with the
 * folder's own name (Content/Esmart.txt, Content/user_P1_1/bg.png), so unzipping into the
 * folder's parent puts it back where it was.
 */
public class Compress {

	public Compress() {
	}

	/**
	 * Zips the folder sourcePath into the file toLocation, creating the zip's parent folder if
	 * needed. Returns false when the folder is missing or the zip cannot be written.
	 */
	public boolean zipFileAtPath(String sourcePath, String toLocation) {
		File source = new File(sourcePath);
		if (!source.isDirectory()) return false;
		File zip = new File(toLocation);
		File parent = zip.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.isDirectory() && !parent.mkdirs()) return false;
		try (ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
				new FileOutputStream(zip)))) {
			addToZip(out, source, source.getName());
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			zip.delete();
			return false;
		}
	}

	private void addToZip(ZipOutputStream out, File file, String name) throws IOException {
		if (file.isDirectory()) {
			out.putNextEntry(new ZipEntry(name + "/"));
			out.closeEntry();
			File[] children = file.listFiles();
			if (children == null) throw new IOException("Cannot list " + file);
			for (File child : children) {
				addToZip(out, child, name + "/" + child.getName());
			}
			return;
		}
		out.putNextEntry(new ZipEntry(name));
		try (InputStream in = new FileInputStream(file)) {
			Utils.CopyStream(in, out);
		}
		out.closeEntry();
	}

	/**
	 * Extracts every entry of zipFile under targetDir, making folders as needed.
	 */
	public void unzip(String zipFile, String targetDir) throws IOException {
		File target = new File(targetDir);
		try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(
				new FileInputStream(zipFile)))) {
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File file = new File(target, entry.getName());
				if (entry.isDirectory()) {
					makeDirs(file);
					continue;
				}
				makeDirs(file.getParentFile());
				try (OutputStream out = new FileOutputStream(file)) {
					Utils.CopyStream(in, out);
				}
			}
		}
	}

	private static void makeDirs(File dir) throws IOException {
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("Cannot create " + dir);
		}
	}
}
