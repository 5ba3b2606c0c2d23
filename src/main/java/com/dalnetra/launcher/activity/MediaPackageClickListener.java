package com.dalnetra.launcher.activity;

import android.content.Context;
import android.widget.TextView;

import com.dalnetra.launcher.item.PackageItem;
import com.jwsoft.nfcactionlauncher.R;

/** Lists the media apps; the one picked is stored ("" for none) and shown in the row. */
class MediaPackageClickListener extends AlarmPackageClickListener {
	MediaPackageClickListener(AppSettingsActivity activity, PackageItem[] packages, String none,
			Context context, TextView text) {
		super(activity, packages, none, context, text, "prefMediaPackageName", R.string.pref_media_app);
	}
}
