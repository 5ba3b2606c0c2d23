/*
 * Relies on items holding the same list the device adapter shows, so the tapped position selects
 * the matching device.
 */
package com.dalnetra.launcher.activity;

import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.jwsoft.nfcactionlauncher.R;

/**
 * A tapped device fills the name and MAC fields.
 */
class BluetoothItemClickListener implements AdapterView.OnItemClickListener {
    private final TriggerTaskSetupActivity activity;

    BluetoothItemClickListener(TriggerTaskSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // items is typed loosely, so this cast depends on BluetoothDeviceAdapter having set it.
        BluetoothDevice device = (BluetoothDevice) activity.items.get(position);
        ((EditText) activity.findViewById(R.id.bluetooth_name)).setText(device.getName());
        ((EditText) activity.findViewById(R.id.bluetooth_mac)).setText(device.getAddress());
    }
}
