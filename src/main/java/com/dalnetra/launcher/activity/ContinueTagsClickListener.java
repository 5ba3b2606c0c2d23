package com.dalnetra.launcher.activity;

import android.app.Activity;
import android.view.View;

/** Continue: closes the need-tags screen and goes on to what lies beneath. */
class ContinueTagsClickListener implements View.OnClickListener {
	private final Activity activity;

	ContinueTagsClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
