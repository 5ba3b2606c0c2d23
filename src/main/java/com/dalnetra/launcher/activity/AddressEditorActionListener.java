/*
 * Geocodes the field's text to at most one address and moves the setup screen's map to its
 * latitude and longitude.
 */
package com.dalnetra.launcher.activity;

import android.location.Address;
import android.location.Geocoder;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.dalnetra.launcher.util.Logger;

import java.util.List;

/**
 * Searches the typed address and shows the place found on the map.
 */
class AddressEditorActionListener implements TextView.OnEditorActionListener {
    private final TriggerTaskSetupActivity activity;

    AddressEditorActionListener(TriggerTaskSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other editor actions return false so the default handling still runs.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        // A failed lookup is only logged, and no match leaves the map where it is; the action
        // counts as handled either way.
        try {
            List<Address> found = new Geocoder(activity).getFromLocationName(v.getText().toString(), 1);
            if (!found.isEmpty()) {
                TriggerTaskSetupActivity.moveToLocation(activity,
                        new LatLng(found.get(0).getLatitude(), found.get(0).getLongitude()));
            }
        } catch (Exception e) {
            Logger.error("Exception looking up address", e);
        }
        return true;
    }
}
