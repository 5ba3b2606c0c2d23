package com.dalnetra.launcher.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dalnetra.launcher.item.TimeTask;
import com.dalnetra.launcher.util.Logger;

import java.util.Calendar;

/**
 * Started by a TimeTask's PendingIntent. Logs the task as due when today is one of its days.
 */
public class TimeTaskService extends Service {
	public static final String EXTRA_TASK = "com.dalnetra.launcher.service.TimeTaskService.EXTRA_TASK";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		TimeTask task = (intent == null) ? null : (TimeTask) intent.getParcelableExtra(EXTRA_TASK);
		if (task != null) {
			// Calendar counts Sunday as 1, the same as getDayNumbers.
			int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
			boolean due = false;
			for (int day : task.getDayNumbers(this)) {
				due |= (day == today);
			}
			Logger.info("Time task " + task.getId() + " (" + task.getName() + ") "
					+ (due ? "is due today" : "is not due today"));
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
