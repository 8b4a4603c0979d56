/*
 * Produces the device's last known location as work output. It checks fine-location permission and
 * asks the fused provider for its last location. When the system has none, it falls back to the
 * location kept by LastKnownLocation, and a system fix is written back into that store. Latitude,
 * longitude and time are output under the same Constants keys that GeofenceWorker reads as input,
 * and any failure returns Result.failure with no output.
 */
package com.solnolix.android.service.work;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.content.ContextCompat;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Tasks;
import com.solnolix.android.util.LastKnownLocation;

import timber.log.Timber;

public class LastLocationWorker extends Worker {

    public static final String WORK_NAME = "LastLocationWork";

    public LastLocationWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        try {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                throw new IllegalStateException("No location permission.");
            }

            FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getApplicationContext());
            // Blocks the worker thread until the fused provider answers; the result can be null
            // when no fix is cached.
            Location lastLocation = Tasks.await(fusedLocationProviderClient.getLastLocation());
            if (lastLocation == null) {
                Timber.d("System's last location is null. Getting own last location.");
                lastLocation = LastKnownLocation.getInstance(getApplicationContext()).getLastKnownLocation();
                if (lastLocation == null) {
                    // Failing here, after both sources came back empty, means no output data is
                    // produced.
                    throw new NullPointerException("All last known locations are null.");
                }
            } else {
                // Only a fix from the system is written back, keeping the stored fallback current
                // for later runs.
                LastKnownLocation.getInstance(getApplicationContext()).setLastKnownLocation(lastLocation);
            }

            Data outputData = new Data.Builder()
                    .putDouble(Constants.KEY_LATITUDE, lastLocation.getLatitude())
                    .putDouble(Constants.KEY_LONGITUDE, lastLocation.getLongitude())
                    .putLong(Constants.KEY_TIME, lastLocation.getTime())
                    .build();

            return Result.success(outputData);
        } catch (Exception e) {
            Timber.w(e, "LastLocationWorker failed to get the last known location.");
            return Result.failure();
        }
    }

}
