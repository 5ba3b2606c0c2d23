/*
 * Overwrites both stored Twitter tokens with empty strings rather than removing the keys. It then
 * has the activity update its Twitter status row.
 */
package com.dalnetra.launcher.activity;

import android.view.View;

/** Logs out: clears the stored tokens and refreshes the row. */
class TwitterLoggedInClickListener implements View.OnClickListener {
	private final AppSettingsActivity	activity;

	TwitterLoggedInClickListener(AppSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		AppSettingsActivity.setStringPref(activity, "access_token_twitter", "");
		AppSettingsActivity.setStringPref(activity, "access_token_secret_twitter", "");
		activity.updateTwitterStatus();
	}
}
