package com.dalnetra.launcher.activity;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The user left Wi-Fi off: the screen closes without a task.
 */
class WifiDisabledCancelListener implements DialogInterface.OnClickListener {
    private final TriggerTaskSetupActivity activity;

    WifiDisabledCancelListener(TriggerTaskSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
