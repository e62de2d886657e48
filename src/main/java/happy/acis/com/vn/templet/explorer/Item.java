package happy.acis.com.vn.templet.explorer;

/**
 * One file browser entry. The image is the name of the drawable shown for it: "directory_up"
 * for the parent folder, "directory_icon" for a folder and "file_icon" for an image file.
 */
public class Item
{
	private final String	name;
	private final String	path;
	private final String	image;

	public Item(String name, String path, String image)
	{
		this.name = name;
		this.path = path;
		this.image = image;
	}

	public String getName()
	{
		return name;
	}

	public String getPath()
	{
		return path;
	}

	public String getImage()
	{
		return image;
	}
}
