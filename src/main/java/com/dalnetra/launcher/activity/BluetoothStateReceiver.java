package com.dalnetra.launcher.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Lists the paired devices once the adapter that enableBluetooth turned on reports it is on.
 */
class BluetoothStateReceiver extends BroadcastReceiver {
    private final TriggerTaskSetupActivity activity;

    BluetoothStateReceiver(TriggerTaskSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON) {
            activity.progressDialog.dismiss();
            activity.populateBluetoothList(activity.knownListView);
        }
    }
}
