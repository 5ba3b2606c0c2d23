/*
 * Both stored values are set to empty strings rather than removed, and updateFoursquareStatus runs
 * after them so the row reflects the cleared state.
 */
package com.dalnetra.launcher.activity;

import android.view.View;

/** Logs out: clears the stored tokens and refreshes the row. */
class FoursquareLoggedInClickListener implements View.OnClickListener {
	private final AppSettingsActivity	activity;

	FoursquareLoggedInClickListener(AppSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		AppSettingsActivity.setStringPref(activity, "access_token_foursquare", "");
		AppSettingsActivity.setStringPref(activity, "auth_token_foursquare", "");
		activity.updateFoursquareStatus();
	}
}
