package com.dalnetra.launcher.activity;

import android.content.DialogInterface;

/**
 * The unsaved-changes dialog's discard button: leaves the builder without saving.
 */
class DiscardChangesListener implements DialogInterface.OnClickListener {
    private final TagBuilderActivity activity;

    DiscardChangesListener(TagBuilderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.superOnBackPressed();
    }
}
