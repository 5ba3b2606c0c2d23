// Stand-in for Google Play services' LocationClient: answers from Android's own LocationManager.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationClient implements GooglePlayServicesClient {
    private final ConnectionCallbacks callbacks;
    private final OnConnectionFailedListener failedListener;
    private final LocationManager manager;
    private final Map<LocationListener, android.location.LocationListener> updates =
            new HashMap<LocationListener, android.location.LocationListener>();
    private boolean connected;

    public interface OnAddGeofencesResultListener {
        void onAddGeofencesResult(int statusCode, String[] geofenceRequestIds);
    }

    public LocationClient(Context context, ConnectionCallbacks callbacks,
            OnConnectionFailedListener failedListener) {
        this.callbacks = callbacks;
        this.failedListener = failedListener;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Connects while a location provider other than the passive one is on. */
    @Override
    public void connect() {
        // Play services' connect returns at once and reports later, but this one calls onConnected
        // or onConnectionFailed before it returns.
        List<String> providers = manager.getProviders(true);
        providers.remove(LocationManager.PASSIVE_PROVIDER);
        connected = !providers.isEmpty();
        if (connected) {
            callbacks.onConnected(null);
        } else {
            failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_DISABLED));
        }
    }

    @Override
    public void disconnect() {
        for (android.location.LocationListener relay : updates.values()) {
            manager.removeUpdates(relay);
        }
        updates.clear();
        connected = false;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    /** Relays the best enabled provider's fixes, at most request.numUpdates of them. */
    public void requestLocationUpdates(final LocationRequest request, final LocationListener listener) {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? Criteria.ACCURACY_FINE : Criteria.ACCURACY_COARSE);
        String provider = manager.getBestProvider(criteria, true);
        // With no enabled provider the request is dropped without any notice. Connected is never
        // checked here, whereas Play services throws IllegalStateException when the client is not
        // connected.
        if (provider == null) {
            return;
        }
        android.location.LocationListener relay = new android.location.LocationListener() {
            private int left = request.numUpdates;

            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
                if (--left <= 0) {
                    removeLocationUpdates(listener);
                }
            }
        };
        removeLocationUpdates(listener);
        updates.put(listener, relay);
        manager.requestLocationUpdates(provider, request.interval, 0f, relay, Looper.getMainLooper());
    }

    public void removeLocationUpdates(LocationListener listener) {
        android.location.LocationListener relay = updates.remove(listener);
        if (relay != null) {
            manager.removeUpdates(relay);
        }
    }

    /**
     * Keeps the given fences as Android proximity alerts, all reporting to the one PendingIntent,
     * in place of the ones that intent had before.
     */
    public void addGeofences(List<Geofence> geofences, PendingIntent intent,
            OnAddGeofencesResultListener listener) {
        // Play services keeps earlier fences unless a request id recurs and reports the result
        // later, but here the listener is called before this method returns.
        manager.removeProximityAlert(intent);
        String[] ids = new String[geofences.size()];
        for (int i = 0; i < ids.length; i++) {
            Geofence fence = geofences.get(i);
            manager.addProximityAlert(fence.latitude, fence.longitude, fence.radius, fence.expiration,
                    intent);
            ids[i] = fence.getRequestId();
        }
        listener.onAddGeofencesResult(LocationStatusCodes.SUCCESS, ids);
    }

    /** The transition an alert's intent reports, or -1 when it reports none. */
    public static int getGeofenceTransition(Intent intent) {
        if (!intent.hasExtra(LocationManager.KEY_PROXIMITY_ENTERING)) {
            return -1;
        }
        return intent.getBooleanExtra(LocationManager.KEY_PROXIMITY_ENTERING, false)
                ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
    }
}
