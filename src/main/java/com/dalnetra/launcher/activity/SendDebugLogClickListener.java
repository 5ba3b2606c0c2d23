/*
 * Click handler for a settings row: it keeps the AppSettingsActivity it was built with and passes
 * it to the static sendDebugLog helper.
 */
package com.dalnetra.launcher.activity;

import android.view.View;

/** Mails the debug log. */
class SendDebugLogClickListener implements View.OnClickListener {
	private final AppSettingsActivity	activity;

	SendDebugLogClickListener(AppSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		AppSettingsActivity.sendDebugLog(activity);
	}
}
