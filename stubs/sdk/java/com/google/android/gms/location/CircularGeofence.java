// Part of the stand-in for com.google.android.gms.location.Geofence (play-services-location, which
// needs the Google Play services app): what Geofence.Builder builds.
package com.google.android.gms.location;

import android.os.Bundle;

/** The built geofence; its values live in a Bundle so that it travels in intents. */
final class CircularGeofence implements Geofence {

    static final String ID = "id";
    static final String LATITUDE = "latitude";
    static final String LONGITUDE = "longitude";
    static final String RADIUS = "radius";
    static final String LOITERING_DELAY = "loitering_delay";
    static final String EXPIRATION = "expiration";
    static final String TRANSITIONS = "transitions";
    static final String RESPONSIVENESS = "responsiveness";

    final Bundle mValues;

    CircularGeofence(Bundle values) {
        mValues = values;
    }

    @Override
    public String getRequestId() {
        return mValues.getString(ID);
    }
}
