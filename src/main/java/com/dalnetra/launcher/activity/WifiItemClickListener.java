/*
 * Takes the tapped row's WifiConfiguration from the activity's items list by position, rather than
 * from the adapter. It writes that network's SSID, without surrounding quotes, into the SSID
 * field.
 */
package com.dalnetra.launcher.activity;

import android.net.wifi.WifiConfiguration;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.jwsoft.nfcactionlauncher.R;

/**
 * A tapped network fills the SSID field.
 */
class WifiItemClickListener implements AdapterView.OnItemClickListener {
    private final TriggerTaskSetupActivity activity;

    WifiItemClickListener(TriggerTaskSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // WifiNetworkAdapter stores this list, so positions line up with the rows shown.
        WifiConfiguration network = (WifiConfiguration) activity.items.get(position);
        ((EditText) activity.findViewById(R.id.wifi_ssid)).setText(WifiNetworkAdapter.getSsid(network));
    }
}
