package com.dalnetra.launcher.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** One row of the help dialog: its title and its icon. */
class HelpItem {
	final String title;
	final Drawable icon;

	HelpItem(Context context, String title, int icon) {
		this.title = title;
		this.icon = context.getResources().getDrawable(icon, null);
	}
}
