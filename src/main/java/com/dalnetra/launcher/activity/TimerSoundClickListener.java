package com.dalnetra.launcher.activity;

import android.view.View;

/** Opens the ringtone picker for the timer sound. */
class TimerSoundClickListener implements View.OnClickListener {
	private final AppSettingsActivity	activity;

	TimerSoundClickListener(AppSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		AppSettingsActivity.pickTimerSound(activity);
	}
}
