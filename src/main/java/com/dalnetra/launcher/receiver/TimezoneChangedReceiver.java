/*
 * Logs the new time zone ID that a time zone change broadcast carries; it does nothing else with
 * it.
 */
package com.dalnetra.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalnetra.launcher.util.Logger;

public class TimezoneChangedReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.info("Time zone changed to " + intent.getStringExtra(Intent.EXTRA_TIMEZONE));
	}
}
