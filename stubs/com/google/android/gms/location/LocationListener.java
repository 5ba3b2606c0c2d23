// Stand-in for Google Play services' LocationListener: receives the fixes a LocationClient asked for.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
