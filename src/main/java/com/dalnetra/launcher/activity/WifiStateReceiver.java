package com.dalnetra.launcher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

/**
 * Lists the configured networks once the Wi-Fi that enableWifi turned on reports it is on.
 */
class WifiStateReceiver extends BroadcastReceiver {
    private final TriggerTaskSetupActivity activity;

    WifiStateReceiver(TriggerTaskSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1) == WifiManager.WIFI_STATE_ENABLED) {
            activity.progressDialog.dismiss();
            TriggerTaskSetupActivity.loadWifiList(activity, activity.knownListView);
        }
    }
}
