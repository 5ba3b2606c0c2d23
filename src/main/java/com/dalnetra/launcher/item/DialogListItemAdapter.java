package com.dalnetra.launcher.item;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Shows dialog list items one text row each.
 */
public class DialogListItemAdapter extends ArrayAdapter<DialogListItem> {
	public DialogListItemAdapter(Context context, DialogListItem[] items) {
		super(context, android.R.layout.simple_list_item_1, items);
	}
}
