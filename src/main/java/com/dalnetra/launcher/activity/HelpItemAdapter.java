/*
 * Reuses the platform one-line row, which is a single TextView, so the view can be cast and given
 * the icon as a left compound drawable.
 */
package com.dalnetra.launcher.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/** Shows each help item as its title with its icon before it. */
class HelpItemAdapter extends ArrayAdapter<HelpItem> {

	HelpItemAdapter(Context context, HelpItem[] items) {
		super(context, android.R.layout.simple_list_item_1, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setText(getItem(position).title);
		row.setCompoundDrawablesWithIntrinsicBounds(getItem(position).icon, null, null, null);
		// The gap between the icon and the text matches the row's left padding.
		row.setCompoundDrawablePadding(row.getPaddingLeft());
		return row;
	}
}
