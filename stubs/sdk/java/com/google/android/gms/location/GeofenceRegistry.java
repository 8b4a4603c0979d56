// Stand-in for the geofencing engine of the Google Play services app, behind GeofencingClient.
// Registered geofences live here for the whole process, per PendingIntent, until removed; they
// are forgotten when the application changes (as between Robolectric tests). Fixes come from the
// passive provider of the device's LocationManager, which sees every provider's fixes. A fix
// inside a circle starts the stay there (a fix outside ends it); once a stay has lasted the
// loitering delay (checked on each fix and by a timer on the main looper) the PendingIntent is
// sent once, for all geofences that have just reached it, with a DWELL transition in the form
// GeofencingEvent.fromIntent reads. Leaving and coming back starts a new stay. A device already
// inside at registration counts from then when the request has INITIAL_TRIGGER_DWELL, else it
// must leave first. Expiration is not applied (the app's geofences never expire).
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class GeofenceRegistry {

    private static final Map<PendingIntent, List<Stay>> sGeofences = new HashMap<>();
    private static final LocationListener sListener = GeofenceRegistry::onLocation;
    private static Context sContext;
    private static Handler sHandler;
    private static boolean sListening;

    private GeofenceRegistry() {
    }

    /** One geofence and, while the device is inside it, since when. */
    private static final class Stay {
        final CircularGeofence mGeofence;
        long mSince = -1;
        boolean mSent;

        Stay(CircularGeofence geofence) {
            mGeofence = geofence;
        }

        boolean contains(Location location) {
            float[] distance = new float[1];
            Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                    mGeofence.mValues.getDouble(CircularGeofence.LATITUDE),
                    mGeofence.mValues.getDouble(CircularGeofence.LONGITUDE), distance);
            return distance[0] <= mGeofence.mValues.getFloat(CircularGeofence.RADIUS);
        }

        long dwellsAt() {
            return mSince + mGeofence.mValues.getInt(CircularGeofence.LOITERING_DELAY);
        }
    }

    static synchronized void add(Context context, GeofencingRequest request, PendingIntent pendingIntent) {
        attach(context);
        List<Stay> stays = sGeofences.get(pendingIntent);
        if (stays == null) {
            stays = new ArrayList<>();
            sGeofences.put(pendingIntent, stays);
        }
        Location here = FusedLocationProviderClient.lastKnownLocation(sContext);
        long now = SystemClock.elapsedRealtime();
        for (Geofence geofence : request.mGeofences) {
            // A geofence replaces any registered one with the same request id.
            for (List<Stay> registered : sGeofences.values()) {
                registered.removeIf(stay -> stay.mGeofence.getRequestId().equals(geofence.getRequestId()));
            }
            Stay stay = new Stay((CircularGeofence) geofence);
            if (here != null && stay.contains(here)) {
                stay.mSince = now;
                stay.mSent = (request.mInitialTrigger & GeofencingRequest.INITIAL_TRIGGER_DWELL) == 0;
                sHandler.postDelayed(GeofenceRegistry::check, stay.dwellsAt() - now);
            }
            stays.add(stay);
        }
        if (!sListening) {
            FusedLocationProviderClient.locationManager(sContext).requestLocationUpdates(
                    LocationManager.PASSIVE_PROVIDER, 0, 0, sListener, Looper.getMainLooper());
            sListening = true;
        }
    }

    static synchronized void remove(Context context, PendingIntent pendingIntent) {
        attach(context);
        sGeofences.remove(pendingIntent);
        if (sGeofences.isEmpty() && sListening) {
            FusedLocationProviderClient.locationManager(sContext).removeUpdates(sListener);
            sListening = false;
        }
    }

    /** Starts afresh for a new application. */
    private static void attach(Context context) {
        if (sContext != context) {
            sGeofences.clear();
            if (sHandler != null) {
                sHandler.removeCallbacksAndMessages(null);
            }
            sContext = context;
            sHandler = new Handler(Looper.getMainLooper());
            sListening = false;
        }
    }

    private static synchronized void onLocation(Location location) {
        long now = SystemClock.elapsedRealtime();
        for (List<Stay> stays : sGeofences.values()) {
            for (Stay stay : stays) {
                if (!stay.contains(location)) {
                    stay.mSince = -1;
                    stay.mSent = false;
                } else if (stay.mSince < 0) {
                    stay.mSince = now;
                    sHandler.postDelayed(GeofenceRegistry::check, stay.dwellsAt() - now);
                }
            }
        }
        check();
    }

    private static synchronized void check() {
        long now = SystemClock.elapsedRealtime();
        Iterator<Map.Entry<PendingIntent, List<Stay>>> entries = sGeofences.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<PendingIntent, List<Stay>> entry = entries.next();
            ArrayList<Bundle> triggering = new ArrayList<>();
            for (Stay stay : entry.getValue()) {
                int transitions = stay.mGeofence.mValues.getInt(CircularGeofence.TRANSITIONS);
                if (stay.mSince >= 0 && !stay.mSent && now >= stay.dwellsAt()
                        && (transitions & Geofence.GEOFENCE_TRANSITION_DWELL) != 0) {
                    stay.mSent = true;
                    triggering.add(stay.mGeofence.mValues);
                }
            }
            if (!triggering.isEmpty()) {
                Intent event = new Intent()
                        .putExtra(GeofencingEvent.EXTRA_TRANSITION, Geofence.GEOFENCE_TRANSITION_DWELL)
                        .putParcelableArrayListExtra(GeofencingEvent.EXTRA_GEOFENCES, triggering);
                try {
                    entry.getKey().send(sContext, 0, event);
                } catch (PendingIntent.CanceledException e) {
                    // As in the real engine, geofences of a cancelled PendingIntent are dropped.
                    entries.remove();
                }
            }
        }
    }
}
