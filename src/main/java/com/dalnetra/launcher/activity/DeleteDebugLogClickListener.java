/*
 * Deletes the file it was given when the button is pressed; delete returns false for a missing
 * file, and nothing else happens.
 */
package com.dalnetra.launcher.activity;

import android.content.DialogInterface;

import java.io.File;

/** Deletes the debug log. */
class DeleteDebugLogClickListener implements DialogInterface.OnClickListener {
	private final File	logFile;

	DeleteDebugLogClickListener(AppSettingsActivity activity, File logFile) {
		this.logFile = logFile;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		logFile.delete();
	}
}
