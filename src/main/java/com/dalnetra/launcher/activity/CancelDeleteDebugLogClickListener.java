/*
 * Only dismisses the dialog and leaves the log file as it is.
 */
package com.dalnetra.launcher.activity;

import android.content.DialogInterface;

/** Keeps the debug log. */
class CancelDeleteDebugLogClickListener implements DialogInterface.OnClickListener {
	CancelDeleteDebugLogClickListener(AppSettingsActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
