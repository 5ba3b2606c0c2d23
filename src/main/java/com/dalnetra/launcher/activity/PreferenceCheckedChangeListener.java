/*
 * Dispatches on the checkbox's view id. Each known id stores its own preference through
 * AppSettingsActivity, except the airplane box, which edits the airplane-mode radio list instead.
 * Ids not listed are ignored.
 */
package com.dalnetra.launcher.activity;

import android.widget.CompoundButton;

import com.jwsoft.nfcactionlauncher.R;

/** Stores what the settings screen's boxes are set to. */
class PreferenceCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	private final AppSettingsActivity	activity;

	PreferenceCheckedChangeListener(AppSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton box, boolean checked) {
		int id = box.getId();
		if (id == R.id.prefExpireSwitchCheckbox) {
			AppSettingsActivity.setBooleanPref(activity, "prefExpireSwitch", checked);
		} else if (id == R.id.prefNFCAirplaneCheckbox) {
			// Checked keeps NFC on in airplane mode
			if (checked) {
				AppSettingsActivity.removeNfcFromAirplaneRadios(activity);
			} else {
				AppSettingsActivity.addNfcToAirplaneRadios(activity);
			}
		} else if (id == R.id.prefDebug) {
			AppSettingsActivity.setBooleanPref(activity, "prefDebug", checked);
			// The static flag mirrors the preference for readers of
			// AppSettingsActivity.debugEnabled.
			AppSettingsActivity.debugEnabled = checked;
			// Unchecking also calls confirmDeleteDebugLog, after the preference and the static
			// flag have already been cleared.
			if (!checked) {
				AppSettingsActivity.confirmDeleteDebugLog(activity);
			}
		} else if (id == R.id.prefAnalytics) {
			AppSettingsActivity.setBooleanPref(activity, "prefUseAnalytics", checked);
		}
	}
}
