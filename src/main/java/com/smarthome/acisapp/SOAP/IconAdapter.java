/*
 * Turns a list of bitmaps into fixed-size image cells for a list view. Each cell is built once and
 * reused whenever the list hands it back. The highlight lives in the cell's background drawable,
 * so the view that sets a cell's selected state shows it without this adapter tracking any
 * selection.
 */
package com.smarthome.acisapp.SOAP;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import java.util.ArrayList;

/**
 * One square ImageView per icon bitmap; the position of an icon is its typeIcon. A selected
 * icon (see HorizontialListView.setSelection) is drawn over a light highlight.
 */
public class IconAdapter extends ArrayAdapter<Bitmap> {

    private static final int ICON_SIZE = 100;
    private static final int ICON_PADDING = 8;

    public IconAdapter(Context context, ArrayList<Bitmap> icons) {
        // Resource id 0 is never inflated, because getView below builds every cell in code.
        super(context, 0, icons);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A reused ImageView keeps the size, padding and background it got when built, so only its
        // bitmap is replaced.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(getContext());
            // HorizontialListView reads these non-negative sizes and measures the cell at exactly
            // 100 by 100 pixels.
            imageView.setLayoutParams(new AbsListView.LayoutParams(ICON_SIZE, ICON_SIZE));
            imageView.setScaleType(ScaleType.FIT_CENTER);
            imageView.setPadding(ICON_PADDING, ICON_PADDING, ICON_PADDING, ICON_PADDING);
            StateListDrawable background = new StateListDrawable();
            // Only the selected state has an entry, so an unselected cell matches nothing and
            // draws no background.
            background.addState(new int[] { android.R.attr.state_selected }, new ColorDrawable(0x6633B5E5));
            imageView.setBackground(background);
        }
        imageView.setImageBitmap(getItem(position));
        return imageView;
    }
}
