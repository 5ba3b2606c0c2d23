/*
 * Forwards each map tap's LatLng to TriggerTaskSetupActivity.moveToLocation. RadiusTextWatcher
 * calls the same method with null in place of a tapped position.
 */
package com.dalnetra.launcher.activity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/**
 * A tap on the map selects that position.
 */
class MapClickListener implements GoogleMap.OnMapClickListener {
    private final TriggerTaskSetupActivity activity;

    MapClickListener(TriggerTaskSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        TriggerTaskSetupActivity.moveToLocation(activity, latLng);
    }
}
