/*
 * Click handler for a settings row that starts WelcomeActivity from the AppSettingsActivity it
 * holds; nothing here finishes settings, so it stays beneath.
 */
package com.dalnetra.launcher.activity;

import android.content.Intent;
import android.view.View;

/** Shows the welcome screens again. */
class ShowWelcomeClickListener implements View.OnClickListener {
	private final AppSettingsActivity	activity;

	ShowWelcomeClickListener(AppSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startActivity(new Intent(activity, WelcomeActivity.class));
	}
}
