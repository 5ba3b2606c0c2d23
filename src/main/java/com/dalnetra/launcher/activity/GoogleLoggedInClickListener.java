package com.dalnetra.launcher.activity;

import android.view.View;

/** Logs out: clears the stored tokens and refreshes the row. */
class GoogleLoggedInClickListener implements View.OnClickListener {
	private final AppSettingsActivity	activity;

	GoogleLoggedInClickListener(AppSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		AppSettingsActivity.setStringPref(activity, "google_sso_auth_token", "");
		AppSettingsActivity.setStringPref(activity, "google_sso_account_name", "");
		// updateSsoStatus is private: the Google sign-in result code refreshes the row
		activity.onActivityResult(1004, AppSettingsActivity.RESULT_OK, null);
	}
}
