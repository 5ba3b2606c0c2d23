/*
 * Passes the tapped row's title to handleHelpItem, so the activity's helpItems array must match
 * the list's order.
 */
package com.dalnetra.launcher.activity;

import android.view.View;
import android.widget.AdapterView;

class HelpItemClickListener implements AdapterView.OnItemClickListener {
	private final HelpActivity activity;

	HelpItemClickListener(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.handleHelpItem(activity.helpItems[position].title);
	}
}
