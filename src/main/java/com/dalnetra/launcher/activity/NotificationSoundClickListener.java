/*
 * Hands a tap on the notification sound row to AppSettingsActivity.pickNotificationSound, which
 * does the picking. The listener keeps only the activity.
 */
package com.dalnetra.launcher.activity;

import android.view.View;

/** Opens the ringtone picker for the notification sound. */
class NotificationSoundClickListener implements View.OnClickListener {
	private final AppSettingsActivity	activity;

	NotificationSoundClickListener(AppSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		AppSettingsActivity.pickNotificationSound(activity);
	}
}
