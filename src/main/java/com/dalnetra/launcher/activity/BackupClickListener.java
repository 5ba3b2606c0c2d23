/*
 * Walks two subfolders of the app's data directory and copies each plain file into a matching
 * subfolder of the backup folder, then toasts where it went. Nested folders are skipped, and files
 * already in the backup are overwritten.
 */
package com.dalnetra.launcher.activity;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.dalnetra.launcher.util.Logger;
import com.jwsoft.nfcactionlauncher.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies the app's preferences and databases to NFCTL/backup on external storage. */
class BackupClickListener implements View.OnClickListener {
	private final AppSettingsActivity	activity;

	BackupClickListener(AppSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		File data = new File(activity.getApplicationInfo().dataDir);
		File backup = new File(Environment.getExternalStorageDirectory().getPath() + "/NFCTL/backup");
		try {
			for (String folder : new String[] { "shared_prefs", "databases" }) {
				// listFiles gives null when the folder is missing, which the loop guard treats as
				// empty.
				File[] files = new File(data, folder).listFiles();
				File target = new File(backup, folder);
				// Creates the folder and any parents; if it can't be made, the first copy into it
				// throws and the failure toast shows.
				target.mkdirs();
				for (int i = 0; files != null && i < files.length; i++) {
					if (files[i].isFile()) {
						copy(files[i], new File(target, files[i].getName()));
					}
				}
			}
			Toast.makeText(activity, activity.getString(R.string.backup_done, backup.getPath()),
					Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			Logger.error("Backup failed", e);
			Toast.makeText(activity, R.string.backup_failed, Toast.LENGTH_LONG).show();
		}
	}

	private static void copy(File from, File to) throws IOException {
		try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
			byte[] buffer = new byte[8192];
			int n;
			// Copies 8 KB at a time until read returns -1; both streams close even when a copy
			// fails.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		}
	}
}
