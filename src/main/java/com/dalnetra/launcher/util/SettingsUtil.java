package com.dalnetra.launcher.util;

import android.content.Context;

import com.dalnetra.launcher.activity.AppSettingsActivity;

/**
 * Reads settings that several screens share.
 */
public final class SettingsUtil {
	private SettingsUtil() {
	}

	/**
	 * The settings screen's analytics box, "prefUseAnalytics", which defaults to on.
	 */
	public static boolean isAnalyticsEnabled(Context context) {
		return AppSettingsActivity.getBooleanPref(context, "prefUseAnalytics", true);
	}
}
