package com.dalnetra.launcher.activity;

import android.view.View;
import android.widget.CheckBox;

/** A tap on a row toggles the row's box. */
class ContainerToggleClickListener implements View.OnClickListener {
	private final CheckBox	checkbox;

	ContainerToggleClickListener(AppSettingsActivity activity, CheckBox checkbox) {
		this.checkbox = checkbox;
	}

	@Override
	public void onClick(View view) {
		checkbox.toggle();
	}
}
