/*
 * Sorts each broadcast by its action: a Wi-Fi state change is logged as on, off or its raw state
 * number, a network state change as connected or disconnected, and any other action as a
 * supplicant state.
 */
package com.dalnetra.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.dalnetra.launcher.util.Logger;

/** Takes the Wi-Fi state, supplicant and network broadcasts and logs what each tells. */
public class WifiReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
			// WIFI_STATE_UNKNOWN is the fallback when the extra is missing, so it is logged as
			// "state" with its number.
			int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
			Logger.info("Wi-Fi " + (state == WifiManager.WIFI_STATE_ENABLED ? "on"
					: state == WifiManager.WIFI_STATE_DISABLED ? "off" : "state " + state));
		} else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
			NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			// A missing NetworkInfo counts as disconnected.
			Logger.info("Wi-Fi network " + (info != null && info.isConnected() ? "connected"
					: "disconnected"));
		} else {
			Logger.info("Wi-Fi supplicant state " + intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE));
		}
	}
}
