// Stand-in for com.google.android.gms.location.GeofencingRequest (play-services-location, which
// needs the Google Play services app).
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

public class GeofencingRequest {

    public static final int INITIAL_TRIGGER_DWELL = 4;

    final List<Geofence> mGeofences;
    final int mInitialTrigger;

    private GeofencingRequest(List<Geofence> geofences, int initialTrigger) {
        mGeofences = geofences;
        mInitialTrigger = initialTrigger;
    }

    public static final class Builder {
        private final List<Geofence> mGeofences = new ArrayList<>();
        // The real default: INITIAL_TRIGGER_ENTER | INITIAL_TRIGGER_DWELL.
        private int mInitialTrigger = 5;

        public Builder addGeofences(List<Geofence> geofences) {
            // A null list throws NullPointerException here, unlike the real builder, which skips
            // it.
            for (Geofence geofence : geofences) {
                if (geofence != null) {
                    mGeofences.add(geofence);
                }
            }
            return this;
        }

        public Builder setInitialTrigger(int initialTrigger) {
            mInitialTrigger = initialTrigger;
            return this;
        }

        public GeofencingRequest build() {
            if (mGeofences.isEmpty()) {
                throw new IllegalArgumentException("No geofence has been added to this request.");
            }
            return new GeofencingRequest(new ArrayList<>(mGeofences), mInitialTrigger);
        }
    }
}
