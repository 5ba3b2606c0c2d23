/*
 * Builds the two vibrate labels from string resources. VibrateOptionClickListener treats index 0
 * as on, so the always entry must stay first.
 */
package com.dalnetra.launcher.activity;

import com.dalnetra.launcher.item.DialogOptionItem;
import com.jwsoft.nfcactionlauncher.R;

import java.util.ArrayList;

/** The vibrate choices: always (0) and never (1). */
class VibrateOptionList extends ArrayList<DialogOptionItem> {
	VibrateOptionList(AppSettingsActivity activity) {
		add(new DialogOptionItem(activity.getString(R.string.layoutPreferencesVibrateSubAlways)));
		add(new DialogOptionItem(activity.getString(R.string.layoutPreferencesVibrateSubNever)));
	}
}
