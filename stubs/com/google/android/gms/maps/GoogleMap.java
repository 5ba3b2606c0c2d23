// Stand-in for Google Maps' GoogleMap: keeps the circles, camera and click listener it is given; draws no map.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    // A new map shows the whole world.
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f);
    public final List<CircleOptions> circles = new ArrayList<CircleOptions>();
    public OnMapClickListener clickListener;

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void clear() {
        circles.clear();
    }

    public void addCircle(CircleOptions options) {
        circles.add(options);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
    }
}
