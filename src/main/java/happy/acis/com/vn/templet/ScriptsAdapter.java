/*
 * Fills grid cells from a list of scripts. Each cell's view is inflated once and its two child
 * views are kept in a RecordHolder stored as the view's tag, so a recycled cell skips the
 * findViewById lookups. The cell shows the script's name from getScriptName() and the same
 * R.drawable.icon picture for every script.
 */
package happy.acis.com.vn.templet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.smarthome.acisapp.SOAP.Script;

import dev.acis.com.vn.R;

import java.util.ArrayList;

/**
 * Grid cells for scripts: item_text shows the script name and item_image the script icon.
 */
public class ScriptsAdapter extends ArrayAdapter<Script>
{
	/**
	 * The same list that is passed to super, so data.get(position) and the ArrayAdapter's own
	 * count read the same items.
	 */
	ArrayList<Script>	data;
	Context				context;
	int					layoutResourceId;

	public ScriptsAdapter(Context context, int layoutResourceId, ArrayList<Script> mScripts)
	{
		super(context, layoutResourceId, mScripts);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = mScripts;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;
		RecordHolder holder = null;

		// A null convertView means no recycled cell is available, so a new one is inflated;
		// otherwise the holder saved in its tag is reused.
		if (row == null)
		{
			// Passing parent with false lets the layout's params be resolved against the grid
			// without adding the view to it, since the grid adds it itself.
			row = LayoutInflater.from(context).inflate(layoutResourceId, parent, false);

			holder = new RecordHolder();
			holder.txtTitle = (TextView) row.findViewById(R.id.item_text);
			holder.imageItem = (ImageView) row.findViewById(R.id.item_image);
			row.setTag(holder);
		}
		else
		{
			holder = (RecordHolder) row.getTag();
		}

		Script item = data.get(position);
		holder.txtTitle.setText(item.getScriptName());
		// The icon is set on every bind, so a recycled cell always ends up showing the same
		// drawable.
		holder.imageItem.setImageResource(R.drawable.icon);

		return row;
	}

	static class RecordHolder
	{
		TextView	txtTitle;
		ImageView	imageItem;
	}
}
