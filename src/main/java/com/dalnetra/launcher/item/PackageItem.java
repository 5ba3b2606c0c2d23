package com.dalnetra.launcher.item;

import android.content.Context;
import android.content.pm.ActivityInfo;

import com.jwsoft.nfcactionlauncher.R;

/**
 * An app that can be chosen, shown by its label; a null ActivityInfo is the "none" entry.
 */
public class PackageItem extends DialogListItem {
	/** The chosen app's package, null for "none". */
	public final String	packageName;

	public PackageItem(Context context, ActivityInfo info) {
		super(info == null ? context.getString(R.string.layoutPreferencesNotificationsSubNone)
				: info.loadLabel(context.getPackageManager()).toString());
		packageName = info == null ? null : info.packageName;
	}
}
