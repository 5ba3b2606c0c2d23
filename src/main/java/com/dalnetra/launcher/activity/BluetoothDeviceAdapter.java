/*
 * Shows each device as a two-line row, name over address. The same list is handed to the
 * activity's items field so that click listeners can read the device at a tapped position.
 */
package com.dalnetra.launcher.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Lists the paired Bluetooth devices by name and MAC; the list becomes the activity's items,
 * which a tap reads.
 */
class BluetoothDeviceAdapter extends ArrayAdapter<BluetoothDevice> {

    BluetoothDeviceAdapter(Context context, TriggerTaskSetupActivity activity, List<BluetoothDevice> devices) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, devices);
        // The list itself is shared, so positions in items match the adapter's rows.
        activity.items = devices;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base view is reused, and text1's default toString text is replaced by the name.
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).getAddress());
        return view;
    }
}
