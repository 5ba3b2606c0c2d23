/*
 * Turns the tapped vibrate option into one flag and stores it as prefVibrate. It mirrors the flag
 * in the static vibrateEnabled, refreshes the row's subtext and closes the dialog.
 */
package com.dalnetra.launcher.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dalnetra.launcher.item.SimpleDialogFragment;

/** Stores the vibrate choice and shows it in the row. */
class VibrateOptionClickListener implements AdapterView.OnItemClickListener {
	private final AppSettingsActivity	activity;
	private final SimpleDialogFragment	dialog;

	VibrateOptionClickListener(AppSettingsActivity activity, SimpleDialogFragment dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only position 0 turns vibration on. Position 1, or any other position, turns it off.
		boolean vibrate = position == 0;
		AppSettingsActivity.setBooleanPref(activity, "prefVibrate", vibrate);
		AppSettingsActivity.vibrateEnabled = vibrate;
		AppSettingsActivity.refreshVibrateSubText(activity, vibrate);
		dialog.dismiss();
	}
}
