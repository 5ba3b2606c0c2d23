package com.dalnetra.launcher.util;

import android.os.Environment;
import android.util.Log;

import com.dalnetra.launcher.activity.AppSettingsActivity;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;

/**
 * Writes to the Android log and, while debug mode is on, appends the same lines to
 * NFCTL/debug.txt on external storage, the file the settings screen sends and deletes.
 */
public final class Logger {
	private static final String TAG = "NFCT";

	private Logger() {
	}

	public static void log(String msg) {
		Log.v(TAG, msg);
		append("V", TAG, msg);
	}

	public static void debug(String msg) {
		Log.d(TAG, msg);
		append("D", TAG, msg);
	}

	public static void info(String msg) {
		Log.i(TAG, msg);
		append("I", TAG, msg);
	}

	public static void error(String msg, Throwable e) {
		error(TAG, msg, e);
	}

	public static void error(String tag, String msg, Throwable e) {
		Log.e(tag, msg, e);
		append("E", tag, msg + (e == null ? "" : ": " + e));
	}

	private static void append(String level, String tag, String msg) {
		if (!AppSettingsActivity.debugEnabled) {
			return;
		}
		File logDir = new File(Environment.getExternalStorageDirectory().getPath() + "/NFCTL/");
		logDir.mkdirs();
		try {
			FileWriter writer = new FileWriter(new File(logDir, "debug.txt"), true);
			writer.write(new Date() + " " + level + "/" + tag + ": " + msg + "\n");
			writer.close();
		} catch (Exception e) {
			Log.e(TAG, "Cannot write the debug log", e);
		}
	}
}
