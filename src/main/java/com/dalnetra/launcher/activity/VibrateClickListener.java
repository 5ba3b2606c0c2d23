/*
 * Passes a tap on the vibrate row to AppSettingsActivity.showVibrateOptionsDialog. The listener
 * holds only the activity.
 */
package com.dalnetra.launcher.activity;

import android.view.View;

/** Offers the vibrate options. */
class VibrateClickListener implements View.OnClickListener {
	private final AppSettingsActivity	activity;

	VibrateClickListener(AppSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		AppSettingsActivity.showVibrateOptionsDialog(activity);
	}
}
