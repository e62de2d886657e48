/*
 * Binds device records to list rows that show a name and a group. A row is inflated only when the
 * list offers none to reuse. Its two text views are cached in a holder kept in the row's tag, so a
 * reused row skips the findViewById lookups.
 */
package com.smarthome.acisapp.SOAP;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import dev.acis.com.vn.R;

import java.util.ArrayList;

/**
 * One row_device row per device: its name and its group name. Row i shows item i of the list.
 */
public class ProductDeviceAdapter extends ArrayAdapter<ProductValue> {

    private final LayoutInflater inflater;

    public ProductDeviceAdapter(Context context, ArrayList<ProductValue> devices) {
        super(context, R.layout.row_device, devices);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        RecordHolder holder;

        // A null convertView means a fresh row; a reused row already carries the holder set in its
        // tag below.
        if (row == null) {
            row = inflater.inflate(R.layout.row_device, parent, false);
            holder = new RecordHolder();
            holder.txtName = (TextView) row.findViewById(R.id.item_text);
            holder.txtGroup = (TextView) row.findViewById(R.id.item_group);
            row.setTag(holder);
        } else {
            holder = (RecordHolder) row.getTag();
        }

        // Each entry must be non-null, because its name and group are read without a check.
        ProductValue item = getItem(position);
        holder.txtName.setText(item.getName());
        holder.txtGroup.setText(item.getGroupName());

        return row;
    }

    static class RecordHolder {
        TextView txtName;
        TextView txtGroup;
    }
}
