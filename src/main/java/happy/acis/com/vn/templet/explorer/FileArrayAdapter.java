/*
 * Binds file browser Items to rows built from a layout resource. A RecordHolder kept in each row's
 * tag keeps the name TextView and icon ImageView, so a recycled row is rebound without new
 * lookups. The icon is found at bind time by looking up Item.getImage() as a drawable name in the
 * app's package.
 */
package happy.acis.com.vn.templet.explorer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dev.acis.com.vn.R;

import java.util.List;

/**
 * File browser rows: item_image shows the drawable named by Item.getImage() and item_text the
 * entry name. The caller's list is kept by reference, so BrowserUtils.fill on it followed by
 * notifyDataSetChanged() refreshes the rows.
 */
public class FileArrayAdapter extends ArrayAdapter<Item>
{
	private final Context	context;
	private final int		layoutResourceId;

	public FileArrayAdapter(Context context, int layoutResourceId, List<Item> items)
	{
		super(context, layoutResourceId, items);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;
		RecordHolder holder;

		if (row == null)
		{
			// Only reached for a new row; a recycled row already carries its holder as a tag.
			row = LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
			holder = new RecordHolder();
			holder.txtName = (TextView) row.findViewById(R.id.item_text);
			holder.imageItem = (ImageView) row.findViewById(R.id.item_image);
			row.setTag(holder);
		}
		else
		{
			holder = (RecordHolder) row.getTag();
		}

		// getItem reads the ArrayAdapter's list, which is the caller's list itself.
		Item item = getItem(position);
		holder.txtName.setText(item.getName());
		// getIdentifier returns 0 when the package has no drawable of that name.
		int imageId = context.getResources().getIdentifier(item.getImage(), "drawable", context.getPackageName());
		// Clearing the image on 0 stops a recycled row from keeping the icon of the entry it
		// showed before.
		if (imageId != 0)
			holder.imageItem.setImageResource(imageId);
		else
			holder.imageItem.setImageDrawable(null);

		return row;
	}

	static class RecordHolder
	{
		TextView	txtName;
		ImageView	imageItem;
	}
}
