/*
 * Starts and stops fused location updates that are delivered to LocationHandler through
 * PendingIntents, in two modes. Background mode asks for balanced-power fixes every 30 s, no
 * faster than every 10 s and after 10 m of movement. Foreground mode asks for high-accuracy fixes
 * every 10 s, no faster than every 5 s and after 5 m. Each start checks fine-location permission,
 * stops the other mode, then registers its own request. The two modes differ only in the
 * PendingIntent request code, which lets each be removed without touching the other.
 */
package com.solnolix.android.util;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.solnolix.android.service.LocationHandler;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class LocationHelper {

    /**
     * Request codes 0 and 1 make the background and foreground PendingIntents distinct even though
     * both carry the same intent to LocationHandler.
     */
    private static final int REQ_CODE_HANDLE_BACKGROUND_LOCATION = 0;
    private static final int REQ_CODE_HANDLE_FOREGROUND_LOCATION = 1;

    /**
     * Interval is the preferred spacing between updates, fastest interval is the shortest spacing
     * accepted, and the displacement values are meters the device must move before an update.
     */
    private static final long BACKGROUND_INTERVAL = TimeUnit.SECONDS.toMillis(30);
    private static final long BACKGROUND_FASTEST_INTERVAL = TimeUnit.SECONDS.toMillis(10);
    private static final long BACKGROUND_MINIMUM_DISPLACEMENT = 10;

    private static final long FOREGROUND_INTERVAL = TimeUnit.SECONDS.toMillis(10);
    private static final long FOREGROUND_FASTEST_INTERVAL = TimeUnit.SECONDS.toMillis(5);
    private static final long FOREGROUND_MINIMUM_DISPLACEMENT = 5;

    public static void startBackgroundLocationUpdates(Context context) {
        // Verify we have permission first
        int hasLocationPermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // Without permission the method returns before touching either mode, so any running
        // updates keep going.
        if (hasLocationPermission != PackageManager.PERMISSION_GRANTED) {
            Timber.w("No location permission. Skipping background location updates.");
            return;
        }

        // It does not make sense to run both foreground and background location at the same time.
        stopForegroundLocationUpdates(context);

        LocationRequest request = createBackgroundLocationRequest();
        PendingIntent callback = createBackgroundLocationCallback(context);
        // Registration is asynchronous; success or failure only reaches the log, so callers learn
        // nothing about the outcome.
        getFusedLocationProviderClient(context).requestLocationUpdates(request, callback)
                .addOnSuccessListener(result -> {
                    Timber.d("Started background location updates.");
                })
                .addOnFailureListener(exception -> {
                    Timber.w(exception, "Failed to start background location updates.");
                });

    }

    public static void startForegroundLocationUpdates(Context context) {
        // Verify we have permission first
        int hasLocationPermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION);
        if (hasLocationPermission != PackageManager.PERMISSION_GRANTED) {
            Timber.w("No location permission. Skipping foreground location updates.");
            return;
        }

        // It does not make sense to run both foreground and background location at the same time.
        stopBackgroundLocationUpdates(context);

        LocationRequest request = createForegroundLocationRequest();
        PendingIntent callback = createForegroundLocationCallback(context);

        getFusedLocationProviderClient(context).requestLocationUpdates(request, callback)
                .addOnSuccessListener(result -> {
                    Timber.d("Started foreground location updates.");
                })
                .addOnFailureListener(exception -> {
                    Timber.w(exception, "Failed to start foreground location updates.");
                });
    }

    public static void stopBackgroundLocationUpdates(Context context) {
        // Rebuilds a PendingIntent equal to the one used at registration; FLAG_UPDATE_CURRENT
        // returns the existing one, and removal matches on it.
        PendingIntent callback = createBackgroundLocationCallback(context);
        getFusedLocationProviderClient(context).removeLocationUpdates(callback)
                .addOnSuccessListener(result -> {
                    Timber.d("Stopped background location updates.");
                })
                .addOnFailureListener(exception -> {
                    Timber.w(exception, "Failed to stop background location updates.");
                });
    }

    public static void stopForegroundLocationUpdates(Context context) {
        // Also called from startBackgroundLocationUpdates, so starting background mode always asks
        // to remove the foreground registration.
        PendingIntent callback = createForegroundLocationCallback(context);
        getFusedLocationProviderClient(context).removeLocationUpdates(callback)
                .addOnSuccessListener(result -> {
                    Timber.d("Stopped foreground location updates.");
                })
                .addOnFailureListener(exception -> {
                    Timber.w(exception, "Failed to stop foreground location updates.");
                });
    }

    private static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        // The application context keeps the client from being tied to the caller's activity.
        return LocationServices.getFusedLocationProviderClient(context.getApplicationContext());
    }

    /**
     * Public, unlike the foreground builder, so other code can build the same background request.
     */
    public static LocationRequest createBackgroundLocationRequest() {
        return new LocationRequest()
                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                .setSmallestDisplacement(BACKGROUND_MINIMUM_DISPLACEMENT)
                .setInterval(BACKGROUND_INTERVAL)
                .setFastestInterval(BACKGROUND_FASTEST_INTERVAL);
    }

    private static LocationRequest createForegroundLocationRequest() {
        return new LocationRequest()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setSmallestDisplacement(FOREGROUND_MINIMUM_DISPLACEMENT)
                .setInterval(FOREGROUND_INTERVAL)
                .setFastestInterval(FOREGROUND_FASTEST_INTERVAL);
    }

    /**
     * Same component and request code on each call, so repeated calls yield equal PendingIntents.
     */
    private static PendingIntent createBackgroundLocationCallback(Context context) {
        Intent intent = new Intent(context.getApplicationContext(), LocationHandler.class);
        return PendingIntent.getService(context.getApplicationContext(),
                REQ_CODE_HANDLE_BACKGROUND_LOCATION, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static PendingIntent createForegroundLocationCallback(Context context) {
        Intent intent = new Intent(context.getApplicationContext(), LocationHandler.class);
        return PendingIntent.getService(context.getApplicationContext(),
                REQ_CODE_HANDLE_FOREGROUND_LOCATION, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
