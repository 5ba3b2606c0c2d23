package com.dalnetra.launcher.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalnetra.launcher.activity.AppSettingsActivity;

/**
 * The step before the claim: shares the kept share text, started with request code 1 so that
 * the fragment opens the claim screen when it comes back OK.
 */
class ClaimFreeTagsClickListener implements View.OnClickListener {
    private final FreeTagsFragment fragment;
    private final Context context;

    ClaimFreeTagsClickListener(FreeTagsFragment fragment, Context context, View view) {
        this.fragment = fragment;
        this.context = context;
    }

    static Intent shareIntent(String text) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text);
        return Intent.createChooser(send, null);
    }

    @Override
    public void onClick(View view) {
        fragment.startActivityForResult(shareIntent(AppSettingsActivity.getStringPrefWithDefault(
                context, "prefDefaultFreeTagTwitterText", "")), 1);
    }
}
