/*
 * Hands the activity to the static openTagLimiting helper; the listener keeps no other state.
 */
package com.dalnetra.launcher.activity;

import android.view.View;

/** Opens the tag limiting screen. */
class LimitingClickListener implements View.OnClickListener {
	private final AppSettingsActivity	activity;

	LimitingClickListener(AppSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		AppSettingsActivity.openTagLimiting(activity);
	}
}
