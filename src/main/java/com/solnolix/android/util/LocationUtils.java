/*
 * Caches the last known location in memory on top of the LastKnownLocation preferences, loading it
 * from there on first read and writing through on every set. updateLastKnownLocation asks the
 * fused provider for its last fix and stores a non-null result through the same setter. It also
 * builds, once, a rectangle spanning Greece.
 */
package com.solnolix.android.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

public class LocationUtils {

    private static Location LAST_KNOWN_LOCATION; // in-memory store
    private static LatLngBounds GREECE_BOUNDS; // in-memory store

    public synchronized static Location getLastKnownLocation(Context context) {
        // Loads from preferences only while the cache is empty; if neither store holds a location
        // the result is null.
        if (LAST_KNOWN_LOCATION == null && LastKnownLocation.getInstance(context).hasLastKnownLocation()) {
            LAST_KNOWN_LOCATION = LastKnownLocation.getInstance(context).getLastKnownLocation();
        }
        return LAST_KNOWN_LOCATION;
    }

    public synchronized static void setLastKnownLocation(Context context, Location loc) {
        // The passed object itself is cached, so later getLastKnownLocation calls return that same
        // instance; loc must be non-null for the preferences write.
        LAST_KNOWN_LOCATION = loc;
        LastKnownLocation.getInstance(context).setLastKnownLocation(loc);
    }

    public static synchronized void updateLastKnownLocation(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            Timber.d("Requested last known location update, but has no permission.");
            return;
        }
        Timber.d("Requesting last known location update.");
        // The success callback runs on this executor, off the main thread. setLastKnownLocation is
        // synchronized, so it is safe to call from there. The executor's thread ends after it.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // The failure listener has no executor, so it runs on the main thread. The complete
        // listener shares the success listener's single thread and is added after it, so shutdown
        // runs only after a success callback has finished.
        LocationServices.getFusedLocationProviderClient(context).getLastLocation()
                .addOnSuccessListener(executor, newLocation -> {
                    if (newLocation != null) {
                        setLastKnownLocation(context, newLocation);
                        Timber.d("Found last known location: %s", newLocation);
                    } else {
                        Timber.w("Found last known location, but was null.");
                    }
                })
                .addOnFailureListener(exception -> {
                    Timber.d(exception, "FusedLocationProvider didn't return any last known location.");
                })
                .addOnCompleteListener(executor, task -> executor.shutdown());
    }


    public synchronized static boolean hasLastKnownLocation(Context context) {
        // Checks both stores without loading, so it can be true while the cache is still null.
        return LAST_KNOWN_LOCATION != null || LastKnownLocation.getInstance(context).hasLastKnownLocation();
    }


    public static LatLng toLatLng(Location l) {
        return new LatLng(l.getLatitude(), l.getLongitude());
    }


    public static LatLngBounds getGreeceBounds() {
        if(GREECE_BOUNDS == null) {
            // The corner points included below give a box from 34.70, 19.25 to 41.75, 29.73; the
            // repeated south-west point does not change it.
            double southwest_lat = 34.7006072998;
            double southwest_lng = 19.2477874756;
            double northeast_lat = 41.7488899231;
            double northeast_lng = 29.7297000885;
            GREECE_BOUNDS = LatLngBounds.builder()
                    .include(new LatLng(southwest_lat, southwest_lng))
                    .include(new LatLng(northeast_lat, southwest_lng))
                    .include(new LatLng(northeast_lat, northeast_lng))
                    .include(new LatLng(southwest_lat, northeast_lng))
                    .include(new LatLng(southwest_lat, southwest_lng))
                    .build();
        }
        return GREECE_BOUNDS;
    }

}
