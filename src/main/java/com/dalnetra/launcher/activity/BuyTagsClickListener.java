package com.dalnetra.launcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jwsoft.nfcactionlauncher.R;

/** Buy tags: opens the shop page for NFC tags in the browser. */
class BuyTagsClickListener implements View.OnClickListener {
	private final Activity activity;

	BuyTagsClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.buy_tags_url))));
	}
}
