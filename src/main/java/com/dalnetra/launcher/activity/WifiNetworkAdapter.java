package com.dalnetra.launcher.activity;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the configured Wi-Fi networks (none when null) by SSID; the list becomes the activity's
 * items, which a tap reads.
 */
class WifiNetworkAdapter extends ArrayAdapter<WifiConfiguration> {

    WifiNetworkAdapter(Context context, TriggerTaskSetupActivity activity, List<WifiConfiguration> networks) {
        super(context, android.R.layout.simple_list_item_1,
                networks == null ? new ArrayList<WifiConfiguration>() : networks);
        activity.items = networks;
    }

    /** The SSID without the quotes a configuration keeps around it. */
    static String getSsid(WifiConfiguration network) {
        return network.SSID.replaceAll("^\"(.*)\"$", "$1");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getSsid(getItem(position)));
        return view;
    }
}
