/*
 * Empties both stored values rather than removing them, then calls updateLatitudeStatus so the row
 * shows the logged-out state at once.
 */
package com.dalnetra.launcher.activity;

import android.view.View;

/** Logs out: clears the stored tokens and refreshes the row. */
class LatitudeLoggedInClickListener implements View.OnClickListener {
	private final AppSettingsActivity	activity;

	LatitudeLoggedInClickListener(AppSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		AppSettingsActivity.setStringPref(activity, "latitude_oauth2_auth_token", "");
		AppSettingsActivity.setStringPref(activity, "latitude_oauth2_account_name", "");
		activity.updateLatitudeStatus();
	}
}
