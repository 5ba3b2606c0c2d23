package com.dalnetra.launcher.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.jwsoft.nfcactionlauncher.R;

public final class ServiceUtils {
	/** The channel the foreground service posts its notification on. */
	public static final String CHANNEL_ID = "w01";

	private ServiceUtils() {
	}

	/** Creates the notification channel; creating it again changes nothing. */
	public static void initialize(Context context) {
		NotificationChannel channel = new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name),
				NotificationManager.IMPORTANCE_LOW);
		context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
	}
}
