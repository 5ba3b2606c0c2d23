package com.dalnetra.launcher.service;

import android.app.IntentService;
import android.content.Intent;

import com.dalnetra.launcher.util.Logger;
import com.google.android.gms.location.LocationClient;

/**
 * Receives the transitions of the fences the builder registers and logs them; no task is run.
 */
public class GeofenceService extends IntentService {
    public GeofenceService() {
        super("GeofenceService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.info("Geofence transition " + LocationClient.getGeofenceTransition(intent));
    }
}
