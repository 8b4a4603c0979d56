// Stand-in for com.google.android.gms.location.GeofencingEvent (play-services-location, which needs
// the Google Play services app): reads the intents that GeofencingClient's registry sends.
package com.google.android.gms.location;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Rebuilds each triggering geofence from the Bundles that GeofenceRegistry puts in the intent, so
 * it reads only that registry's intents and none sent by Play services.
 */
public class GeofencingEvent {

    static final String EXTRA_ERROR_CODE = "gms_error_code";
    static final String EXTRA_TRANSITION = "com.google.android.location.intent.extra.transition";
    static final String EXTRA_GEOFENCES = "com.google.android.location.intent.extra.geofence_list";

    private final int mErrorCode;
    private final int mTransition;
    private final List<Geofence> mGeofences;

    private GeofencingEvent(int errorCode, int transition, List<Geofence> geofences) {
        mErrorCode = errorCode;
        mTransition = transition;
        mGeofences = geofences;
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        List<Geofence> geofences = null;
        ArrayList<Bundle> values = intent.getParcelableArrayListExtra(EXTRA_GEOFENCES);
        if (values != null) {
            geofences = new ArrayList<>();
            for (Bundle value : values) {
                geofences.add(new CircularGeofence(value));
            }
        }
        return new GeofencingEvent(intent.getIntExtra(EXTRA_ERROR_CODE, -1),
                intent.getIntExtra(EXTRA_TRANSITION, -1), geofences);
    }

    public boolean hasError() {
        return mErrorCode != -1;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public int getGeofenceTransition() {
        return mTransition;
    }

    public List<Geofence> getTriggeringGeofences() {
        return mGeofences;
    }
}
