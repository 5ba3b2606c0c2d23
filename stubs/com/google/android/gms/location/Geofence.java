// Stand-in for Google Play services' Geofence: a circle with an id and the transitions it watches.
package com.google.android.gms.location;

public final class Geofence {
    public static final int GEOFENCE_TRANSITION_ENTER = 1;
    public static final int GEOFENCE_TRANSITION_EXIT = 2;
    public static final long NEVER_EXPIRE = -1L;

    final String requestId;
    final double latitude;
    final double longitude;
    final float radius;
    final long expiration;

    private Geofence(Builder b) {
        requestId = b.requestId;
        latitude = b.latitude;
        longitude = b.longitude;
        radius = b.radius;
        expiration = b.expiration;
    }

    public String getRequestId() {
        return requestId;
    }

    public static final class Builder {
        private String requestId;
        private double latitude;
        private double longitude;
        private float radius;
        private long expiration = NEVER_EXPIRE;

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            return this;
        }

        public Builder setExpirationDuration(long millis) {
            expiration = millis;
            return this;
        }

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        /** Android's proximity alerts report both entry and exit, so the types only describe it. */
        public Builder setTransitionTypes(int types) {
            return this;
        }

        /**
         * Play services' build throws IllegalArgumentException when the request id, region,
         * transition types or expiration is unset; this one builds anyway and uses NEVER_EXPIRE as
         * the default expiration.
         */
        public Geofence build() {
            return new Geofence(this);
        }
    }
}
