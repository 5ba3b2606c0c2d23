/*
 * Passes a tap on the notification row to AppSettingsActivity.showNotificationOptionsDialog. The
 * listener keeps no state beyond the activity.
 */
package com.dalnetra.launcher.activity;

import android.view.View;

/** Offers the notification options. */
class NotificationClickListener implements View.OnClickListener {
	private final AppSettingsActivity	activity;

	NotificationClickListener(AppSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		AppSettingsActivity.showNotificationOptionsDialog(activity);
	}
}
