/*
 * Feeds a list of GroupMCEDevice entries to an Android list view, one row per group, showing its
 * name and an icon chosen by group type. Rows are inflated from the given layout only when no
 * recycled view is passed in. Their text and image views are cached in a RecordHolder stored as
 * the row's tag. Curtain groups look up their devices in the shared settings to get the row's name
 * and icon.
 */
package happy.acis.com.vn.templet;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.smarthome.acisapp.SOAP.GroupMCEDevice;
import com.smarthome.acisapp.SOAP.ProductValue;
import com.smarthome.acisapp.SOAP.RE4View;
import com.smarthome.acisapp.configs.FormBase;

import dev.acis.com.vn.R;

import java.util.ArrayList;

public class GroupAdapter extends ArrayAdapter<GroupMCEDevice>
{
	ArrayList<GroupMCEDevice>	data			= new ArrayList<GroupMCEDevice>();
	Context						context;
	int							layoutResourceId;

	public GroupAdapter(Context context, int layoutResourceId, ArrayList<GroupMCEDevice> mGroupMCEDevice)
	{
		super(context, layoutResourceId, mGroupMCEDevice);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		// The adapter keeps the same list it passed to the superclass, so getView reads the
		// entries the ArrayAdapter manages.
		this.data = mGroupMCEDevice;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;
		RecordHolder holder = null;

		if (row == null)
		{
			// The context must be an Activity, because its inflater is taken from the cast.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new RecordHolder();
			holder.txtTitle = (TextView) row.findViewById(R.id.item_text);
			holder.imageItem = (ImageView) row.findViewById(R.id.item_image);
			// Keeping the holder on the row lets recycled rows skip the findViewById lookups.
			row.setTag(holder);
		}
		else
		{
			holder = (RecordHolder) row.getTag();
		}

		GroupMCEDevice item = data.get(position);

		holder.txtTitle.setText(item.getGroupName());

		String type = item.getTypeGroup();
		// RE2, RE3 and RE4 groups share one icon.
		if (type.equals("RE4") || type.equals("RE3") || type.equals("RE2"))
		{
			holder.imageItem.setImageResource(R.drawable.icon_re4);
		}
		else if (type.equals("IR"))
		{
			holder.imageItem.setImageResource(R.drawable.icon_ir);
		}
		else if (type.equals("DI"))
		{
			holder.imageItem.setImageResource(R.drawable.icon_di);
		}
		else if (type.equals("DC"))
		{
			// Curtain groups show the first device's name and icon type
			ArrayList<ProductValue> dcDevices = FormBase.getInstance().getSettings().getProductValuebyGroupId(item.getGroupId(), item.getTypeGroup());
			// This replaces the group name set above and assumes the lookup returns at least one
			// device.
			holder.txtTitle.setText(dcDevices.get(0).getName());
			if (dcDevices.get(0).getTypeIcon() == RE4View.DC_REM_CUA)
				holder.imageItem.setImageResource(R.drawable.icon_dc_remcua);
			else if (dcDevices.get(0).getTypeIcon() == RE4View.DC_CUA_KEO)
				holder.imageItem.setImageResource(R.drawable.icon_dc_cuakeo);
		}
		else
		{
			holder.imageItem.setImageResource(R.drawable.icon);
		}

		return row;
	}

	/**
	 * Caches the two child views of a row so getView can reach them without searching.
	 */
	static class RecordHolder
	{
		TextView	txtTitle;
		ImageView	imageItem;

	}
}
