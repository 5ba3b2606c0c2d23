/*
 * Percent-encodes the share text with Uri.encode, so spaces, & and # stay inside the text
 * parameter, and lets the system open the resulting link in whichever app handles it.
 */
package com.dalnetra.launcher.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens a tweet of the share text.
 */
class TweetClickListener implements View.OnClickListener {
    private final FreeTagsFragment fragment;
    private final String shareText;

    TweetClickListener(FreeTagsFragment fragment, String shareText) {
        this.fragment = fragment;
        this.shareText = shareText;
    }

    @Override
    public void onClick(View view) {
        fragment.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(shareText))));
    }
}
