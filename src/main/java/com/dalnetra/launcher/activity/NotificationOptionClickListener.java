/*
 * Turns the tapped notification option's position into two flags and stores them as preferences.
 * It mirrors them in AppSettingsActivity's static fields, refreshes the row's subtext and closes
 * the dialog.
 */
package com.dalnetra.launcher.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dalnetra.launcher.item.SimpleDialogFragment;

/** Stores the notification choice (bar, toast, both, none) and shows it in the row. */
class NotificationOptionClickListener implements AdapterView.OnItemClickListener {
	private final AppSettingsActivity	activity;
	private final SimpleDialogFragment	dialog;

	NotificationOptionClickListener(AppSettingsActivity activity, SimpleDialogFragment dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions follow NotificationOptionList: 0 bar, 1 toast, 2 both, 3 none. For example,
		// position 2 sets both flags and position 3 clears both.
		boolean notification = position == 0 || position == 2;
		boolean toast = position == 1 || position == 2;
		AppSettingsActivity.setBooleanPref(activity, "prefNotification", notification);
		AppSettingsActivity.setBooleanPref(activity, "prefDisplay", toast);
		// The static fields are kept in step with the stored preferences on every pick.
		AppSettingsActivity.notificationEnabled = notification;
		AppSettingsActivity.displayEnabled = toast;
		AppSettingsActivity.refreshNotificationSubText(activity, notification, toast);
		dialog.dismiss();
	}
}
