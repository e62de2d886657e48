package happy.acis.com.vn.templet.explorer;

import happy.acis.com.vn.configs.memory.ImageFileFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BrowserUtils
{
	public static final String	IMAGE_UP		= "directory_up";
	public static final String	IMAGE_FOLDER	= "directory_icon";
	public static final String	IMAGE_FILE		= "file_icon";

	private static final Comparator<File>	BY_NAME	= new Comparator<File>()
	{
		@Override
		public int compare(File a, File b)
		{
			return a.getName().compareToIgnoreCase(b.getName());
		}
	};

	/**
	 * Clears list and refills it with the content of dir: the parent folder first (named "..")
	 * when there is one, then the sub folders, then the image files, each group sorted by name
	 * ignoring case. An unreadable folder gives only the parent entry.
	 */
	public static void fill(File dir, List<Item> list)
	{
		list.clear();

		File parent = dir.getParentFile();
		if (parent != null)
			list.add(new Item("..", parent.getAbsolutePath(), IMAGE_UP));

		File[] files = dir.listFiles();
		if (files == null)
			return;

		ImageFileFilter imageFilter = new ImageFileFilter();
		List<File> folders = new ArrayList<File>();
		List<File> images = new ArrayList<File>();
		for (File f : files)
		{
			if (f.isDirectory())
				folders.add(f);
			else if (f.isFile() && imageFilter.accept(f))
				images.add(f);
		}
		Collections.sort(folders, BY_NAME);
		Collections.sort(images, BY_NAME);

		for (File f : folders)
			list.add(new Item(f.getName(), f.getAbsolutePath(), IMAGE_FOLDER));
		for (File f : images)
			list.add(new Item(f.getName(), f.getAbsolutePath(), IMAGE_FILE));
	}
}
