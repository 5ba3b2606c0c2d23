package com.dalnetra.launcher.activity;

import android.content.DialogInterface;

/**
 * Turns Wi-Fi on; its state receiver lists the configured networks when it is on.
 */
class WifiEnableListener implements DialogInterface.OnClickListener {
    private final TriggerTaskSetupActivity activity;

    WifiEnableListener(TriggerTaskSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TriggerTaskSetupActivity.enableWifi(activity);
    }
}
