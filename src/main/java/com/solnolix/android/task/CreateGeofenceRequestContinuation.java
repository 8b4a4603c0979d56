/*
 * Turns the geofence list from the previous task into one GeofencingRequest, so it can follow
 * CreateGeofencesContinuation in a task chain.
 */
package com.solnolix.android.task;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.solnolix.android.util.Lists;

import java.util.List;

public class CreateGeofenceRequestContinuation implements Continuation<List<Geofence>, GeofencingRequest> {

    public CreateGeofenceRequestContinuation() {
    }

    @Override
    public GeofencingRequest then(Task<List<Geofence>> task) throws Exception {
        List<Geofence> geofences = task.getResult();

        // An empty result stops the chain, because the thrown exception fails the returned task
        // instead of building a request with no geofences.
        if (Lists.isEmpty(geofences)) {
            throw new NullPointerException("No geofences to register.");
        }

        // A dwell initial trigger means a device already inside a geofence gets an alert after the
        // loitering delay.
        return new GeofencingRequest.Builder()
                .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_DWELL)
                .addGeofences(geofences)
                .build();
    }
}
