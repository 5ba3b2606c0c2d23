/*
 * Asks the package manager, with no flags, for main-entry activities in the music app category;
 * the list is empty when no such app is installed.
 */
package com.dalnetra.launcher.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public final class MediaPackageUtils {
	private MediaPackageUtils() {
	}

	/** The activities that start as a music player. */
	public static List<ResolveInfo> getMediaActivities(Context context) {
		return context.getPackageManager().queryIntentActivities(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MUSIC), 0);
	}
}
