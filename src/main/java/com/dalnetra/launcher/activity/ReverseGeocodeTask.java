/*
 * Runs Geocoder on a background thread, taking the two Double arguments as latitude and longitude
 * and asking for at most one result. Any address found is passed to setAddressText on the UI
 * thread.
 */
package com.dalnetra.launcher.activity;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.dalnetra.launcher.util.Logger;

import java.util.List;

/**
 * Looks up the address of a latitude and longitude and writes it into the address field.
 */
class ReverseGeocodeTask extends AsyncTask<Double, Void, Address> {
    private final TriggerTaskSetupActivity activity;

    ReverseGeocodeTask(TriggerTaskSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Address doInBackground(Double... latLng) {
        try {
            List<Address> found = new Geocoder(activity).getFromLocation(latLng[0], latLng[1], 1);
            // An empty result, or any exception (which is logged), yields null. onPostExecute then
            // leaves the address field as it was.
            return found.isEmpty() ? null : found.get(0);
        } catch (Exception e) {
            Logger.error("Exception looking up location", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Address address) {
        if (address != null) {
            TriggerTaskSetupActivity.setAddressText(activity, address);
        }
    }
}
