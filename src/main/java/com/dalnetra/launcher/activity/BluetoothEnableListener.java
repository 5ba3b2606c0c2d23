package com.dalnetra.launcher.activity;

import android.content.DialogInterface;

/**
 * Turns Bluetooth on; its state receiver lists the paired devices when it is on.
 */
class BluetoothEnableListener implements DialogInterface.OnClickListener {
    private final TriggerTaskSetupActivity activity;

    BluetoothEnableListener(TriggerTaskSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TriggerTaskSetupActivity.enableBluetooth(activity);
    }
}
