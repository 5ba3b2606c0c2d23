/*
 * Reports RESULT_CANCELED to whoever started the screen for a result, then finishes the screen.
 */
package com.dalnetra.launcher.activity;

import android.app.Activity;
import android.view.View;

/**
 * Closes the setup screen without a task.
 */
class CancelClickListener implements View.OnClickListener {
    private final TriggerTaskSetupActivity activity;

    CancelClickListener(TriggerTaskSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
