package com.dalnetra.launcher.fragment;

import android.view.View;

/**
 * Shares the share text through the app the user picks (Google+ among them).
 */
class GooglePlusClickListener implements View.OnClickListener {
    private final FreeTagsFragment fragment;
    private final String shareText;

    GooglePlusClickListener(FreeTagsFragment fragment, String shareText) {
        this.fragment = fragment;
        this.shareText = shareText;
    }

    @Override
    public void onClick(View view) {
        fragment.startActivity(ClaimFreeTagsClickListener.shareIntent(shareText));
    }
}
