package happy.acis.com.vn.configs.memory;

import java.io.File;
import java.io.FileFilter;

/**
 * Checks if the file is a recognizable image file.
 */
public class ImageFileFilter implements FileFilter {

	private final String[] okFileExtensions = new String[] { "jpg", "png",
			"gif", "jpeg" };

	@Override
	public boolean accept(File file) {
		for (String extension : okFileExtensions) {
			// Compares only the lower-cased ending, so "A.JPG" and "x.jpeg" pass; no dot is
			// required before the extension.
			if (file.getName().toLowerCase().endsWith(extension)) {
				return true;
			}
		}
		return false;
	}
}
