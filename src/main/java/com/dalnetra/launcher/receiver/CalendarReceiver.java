package com.dalnetra.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalnetra.launcher.util.Logger;

/** Told when a content provider, such as the calendar, changes. */
public class CalendarReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.info("Calendar changed: " + intent.getData());
	}
}
