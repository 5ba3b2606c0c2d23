/*
 * Opens SignInActivity for a result; request code 1001 tells this sign-in's return apart from the
 * 1003 and 1004 ones that share that screen.
 */
package com.dalnetra.launcher.activity;

import android.content.Intent;
import android.view.View;

import com.dalnetra.launcher.signin.SignInActivity;

/** Starts the sign-in; onActivityResult refreshes the row under request code 1001. */
class FoursquareLoggedOutClickListener implements View.OnClickListener {
	private final AppSettingsActivity	activity;

	FoursquareLoggedOutClickListener(AppSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startActivityForResult(new Intent(activity, SignInActivity.class), 1001);
	}
}
