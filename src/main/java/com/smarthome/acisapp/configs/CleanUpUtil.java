package com.smarthome.acisapp.configs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

public class CleanUpUtil {

	/**
	 * Drops the drawables and listeners of the view and all its children, so a destroyed screen
	 * keeps no bitmaps alive. The bitmaps themselves are not recycled: they may be shared.
	 */
	public static void cleanupView(View view) {
		if (view == null)
			return;
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		}
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
			view.setBackground(null);
		}
		view.setOnTouchListener(null);
		if (!(view instanceof AdapterView)) {
			view.setOnClickListener(null);
			view.setOnLongClickListener(null);
		}
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				cleanupView(group.getChildAt(i));
			}
		}
	}
}
