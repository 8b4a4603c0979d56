// Stand-in for com.google.android.gms.location.Geofence (play-services-location, which needs the
// Google Play services app): a circular region watched by GeofencingClient.
package com.google.android.gms.location;

import android.os.Bundle;

public interface Geofence {

    int GEOFENCE_TRANSITION_DWELL = 4;
    long NEVER_EXPIRE = -1L;

    String getRequestId();

    final class Builder {
        private final Bundle mValues = new Bundle();

        public Builder setRequestId(String requestId) {
            mValues.putString(CircularGeofence.ID, requestId);
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            mValues.putDouble(CircularGeofence.LATITUDE, latitude);
            mValues.putDouble(CircularGeofence.LONGITUDE, longitude);
            mValues.putFloat(CircularGeofence.RADIUS, radius);
            return this;
        }

        public Builder setLoiteringDelay(int loiteringDelayMs) {
            mValues.putInt(CircularGeofence.LOITERING_DELAY, loiteringDelayMs);
            return this;
        }

        public Builder setExpirationDuration(long durationMillis) {
            mValues.putLong(CircularGeofence.EXPIRATION, durationMillis);
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            mValues.putInt(CircularGeofence.TRANSITIONS, transitionTypes);
            return this;
        }

        public Builder setNotificationResponsiveness(int notificationResponsivenessMs) {
            mValues.putInt(CircularGeofence.RESPONSIVENESS, notificationResponsivenessMs);
            return this;
        }

        /**
         * Unlike the real builder, which throws IllegalArgumentException when the request id,
         * region or transition types are unset, this build checks nothing.
         */
        public Geofence build() {
            return new CircularGeofence(new Bundle(mValues));
        }
    }
}
