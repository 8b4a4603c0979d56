/*
 * Turns geofence dwell events delivered by intent into network-bound background work.
 * onHandleIntent parses the event and drops it if it reports an error. For a dwell transition it
 * passes the triggering geofences to handleGeofences, which builds one WalkinWorker request per
 * geofence and enqueues them all in a single WorkManager call. Each request carries the geofence's
 * request id under Constants.KEY_UUID, which WalkinWorker reads back as the POI uuid.
 */
package com.solnolix.android.service;

import android.app.IntentService;
import android.content.Intent;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;
import com.solnolix.android.service.work.Constants;
import com.solnolix.android.service.work.WalkinWorker;
import com.solnolix.android.util.Lists;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class GeofenceHandler extends IntentService {

    public GeofenceHandler() {
        super("GeofenceHandler"); // Used to name worker thread, important only for debugging.
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);

        if (event.hasError()) {
            String error = GeofenceStatusCodes.getStatusCodeString(event.getErrorCode());
            Timber.d("Geofence error: %s", error);
            return;
        }

        // Only dwell transitions create work; any other transition falls through to the finishing
        // log line.
        if (event.getGeofenceTransition() == Geofence.GEOFENCE_TRANSITION_DWELL) {
            handleGeofences(event.getTriggeringGeofences());
        }

        Timber.d("Finished handling geofence");
    }

    private void handleGeofences(List<Geofence> geofences) {
        // With an empty list, as judged by Lists.isEmpty, nothing is enqueued.
        if (!Lists.isEmpty(geofences)) {
            List<OneTimeWorkRequest> requests = new ArrayList<>();
            for (Geofence geofence : geofences) {
                requests.add(createGeofenceWorkRequest(geofence));
            }
            WorkManager.getInstance(getApplicationContext()).enqueue(requests);
        }
    }

    private OneTimeWorkRequest createGeofenceWorkRequest(Geofence geofence) {
        // GeofenceWorker sets each geofence's request id to the POI uuid, so this value is passed
        // on unchanged as the walk-in target.
        String uuid = geofence.getRequestId();
        Timber.d("Creating walkin work request for geofence: %s", uuid);

        Data inputData = new Data.Builder()
                .putString(Constants.KEY_UUID, uuid)
                .build();

        // The request waits for a connected network because WalkinWorker makes a blocking server
        // call.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        return new OneTimeWorkRequest.Builder(WalkinWorker.class)
                .setInputData(inputData)
                .setConstraints(constraints)
                .build();
    }

}
