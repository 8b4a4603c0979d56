/*
 * Schedules geofence refreshes through WorkManager and builds the PendingIntent that delivers
 * geofence events to GeofenceHandler. Without a location, it chains LastLocationWorker and then
 * GeofenceWorker as one unique job. With a location, it passes latitude, longitude, fix time and a
 * 10 km radius to GeofenceWorker as input data. Every job waits for a connected network and a
 * battery that is not low. stopGeofencingUpdates rebuilds the same callback so the geofencing
 * client can remove the geofences registered with it.
 */
package com.solnolix.android.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.location.LocationServices;
import com.solnolix.android.service.GeofenceHandler;
import com.solnolix.android.service.work.Constants;
import com.solnolix.android.service.work.GeofenceWorker;
import com.solnolix.android.service.work.LastLocationWorker;

import timber.log.Timber;

public class GeofenceHelper {

    /**
     * Request code for the geofence PendingIntent; it must stay the same between registering and
     * removing so both calls produce matching intents.
     */
    private static final int REQ_CODE_HANDLE_GEOFENCE = 2;
    /**
     * 10000 m, a 10 km radius handed to GeofenceWorker.
     */
    private static final float DEFAULT_RADIUS_METERS = 10000;

    /**
     * Triggers a one-off geofences update, which will try to fetch the last known
     * location.
     */
    public static void triggerGeofenceUpdate(Context context) {
        Constraints constraints;
        constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresBatteryNotLow(true)
                .build();

        final OneTimeWorkRequest fetchLocationWorkReq = new OneTimeWorkRequest
                .Builder(LastLocationWorker.class)
                .setConstraints(constraints)
                .build();

        final OneTimeWorkRequest geofenceWorkReq = new OneTimeWorkRequest
                .Builder(GeofenceWorker.class)
                .setConstraints(constraints)
                .build();

        Timber.d("Triggering one-time location and geofence update.");
        // With KEEP, a call made while a chain named LastLocationWorker.WORK_NAME is still pending
        // or running is dropped rather than queued twice; GeofenceWorker starts only after the
        // location worker succeeds.
        WorkManager.getInstance(context.getApplicationContext())
                .beginUniqueWork(LastLocationWorker.WORK_NAME, ExistingWorkPolicy.KEEP, fetchLocationWorkReq)
                .then(geofenceWorkReq)
                .enqueue();
    }


    /**
     * Triggers a one-off geofences update, which will use the provided location to
     * calculate a radius for the geofences.
     *
     * @param location the location from which to calculate a radius for the geofences.
     */
    public static void triggerGeofenceUpdate(Context context, Location location) {
        triggerGeofenceUpdate(context, location, DEFAULT_RADIUS_METERS);
    }

    private static void triggerGeofenceUpdate(Context context, Location location, float radius) {
        // The time is the fix time in milliseconds, and location must be non-null.
        Data data = new Data.Builder()
                .putDouble(Constants.KEY_LATITUDE, location.getLatitude())
                .putDouble(Constants.KEY_LONGITUDE, location.getLongitude())
                .putLong(Constants.KEY_TIME, location.getTime())
                .putFloat(Constants.KEY_RADIUS, radius)
                .build();

        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresBatteryNotLow(true)
                .build();

        final OneTimeWorkRequest workRequest = new OneTimeWorkRequest
                .Builder(GeofenceWorker.class)
                .setConstraints(constraints)
                .setInputData(data)
                .build();

        // Also KEEP: while an earlier GeofenceWorker job under this name is pending, this new
        // location data is discarded.
        WorkManager.getInstance(context.getApplicationContext())
                .enqueueUniqueWork(GeofenceWorker.WORK_NAME, ExistingWorkPolicy.KEEP, workRequest);
    }

    public static PendingIntent getGeofencingCallback(Context context) {
        Intent intent = new Intent(context.getApplicationContext(), GeofenceHandler.class);
        // FLAG_UPDATE_CURRENT returns the existing PendingIntent for the same service and request
        // code, so repeated calls yield an equal object.
        return PendingIntent.getService(context.getApplicationContext(),
                REQ_CODE_HANDLE_GEOFENCE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void stopGeofencingUpdates(Context context) {
        PendingIntent geofencePendingIntent = getGeofencingCallback(context);
        // Removal matches on the PendingIntent, so every geofence registered with this callback is
        // dropped.
        LocationServices.getGeofencingClient(context).removeGeofences(geofencePendingIntent);
    }

}
