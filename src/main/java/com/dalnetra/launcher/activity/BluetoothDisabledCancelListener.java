package com.dalnetra.launcher.activity;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The user left Bluetooth off: the screen closes without a task.
 */
class BluetoothDisabledCancelListener implements DialogInterface.OnClickListener {
    private final TriggerTaskSetupActivity activity;

    BluetoothDisabledCancelListener(TriggerTaskSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
