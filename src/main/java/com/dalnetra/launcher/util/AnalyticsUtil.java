package com.dalnetra.launcher.util;

import android.content.Context;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONObject;

/**
 * Sends analytics events, and tells whether the user allows tracking.
 */
public final class AnalyticsUtil {
	private AnalyticsUtil() {
	}

	public static boolean isTrackingEnabled(Context context) {
		return SettingsUtil.isAnalyticsEnabled(context);
	}

	/**
	 * Tracks the event with its properties (null for none), then sends the queue at once when
	 * flush is set.
	 */
	public static void trackEvent(MixpanelAPI tracker, String event, JSONObject properties,
			boolean flush) {
		tracker.track(event, properties);
		if (flush) {
			tracker.flush();
		}
	}
}
