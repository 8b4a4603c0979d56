/*
 * Receives fused location updates by intent, logs each fix against the stored last known location,
 * and decides whether nearby geofences should be registered again. shouldTriggerGeofenceUpdate
 * compares the new fix with the location that GeofenceWorker saves after its last successful
 * registration. It asks GeofenceHelper for an update on the first fix, after a move of more than
 * 1000 m, or after more than 24 whole hours. The new fix is handed to LocationUtils only after the
 * logging and the check have both run.
 */
package com.solnolix.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.LocationResult;
import com.solnolix.android.util.GeofenceHelper;
import com.solnolix.android.util.LastKnownLocation;
import com.solnolix.android.util.LocationUtils;

import net.danlew.android.joda.DateUtils;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.Hours;

import timber.log.Timber;

public class LocationHandler extends IntentService {

    public LocationHandler() {
        super("LocationHandler"); // Used to name worker thread, important only for debugging.
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents that carry no location result are ignored.
        if (LocationResult.hasResult(intent)) {

            // Only the newest fix in the result is used; earlier fixes in the same batch are not
            // looked at.
            Location location = LocationResult.extractResult(intent).getLastLocation();
            printInfo(location);

            if (shouldTriggerGeofenceUpdate(location)) {
                GeofenceHelper.triggerGeofenceUpdate(getApplicationContext(), location);
            }

            // Saved after the trigger check, so the check above compared against the previous
            // state rather than this fix.
            LocationUtils.setLastKnownLocation(this, location);

        }
    }

    private void printInfo(Location location) {
        if (location == null) {
            Timber.d("New location is null.");
        } else {
            final double latitude = location.getLatitude();
            final double longitude = location.getLongitude();
            final DateTime dateTime = new DateTime(location.getTime());

            Location lastKnownLocation = LastKnownLocation.getInstance(getApplicationContext()).getLastKnownLocation();
            if (lastKnownLocation != null) {
                // Distance is in meters, truncated to int. The time gap comes from the two fix
                // timestamps, so it is negative if the stored fix is newer.
                int distance = (int) location.distanceTo(lastKnownLocation);
                Duration duration = Duration.millis(location.getTime() - lastKnownLocation.getTime());
                Timber.d("Handling location: %.3f, %.3f @ %s [%s meters][%s]", latitude, longitude, dateTime, distance, DateUtils.formatDuration(getApplicationContext(), duration));
            } else {
                Timber.d("Handling location: %.3f, %.3f @ %s", latitude, longitude, dateTime);
            }
        }
    }

    private boolean shouldTriggerGeofenceUpdate(Location newLocation) {
        if (newLocation == null) {
            Timber.d("Skipping geofence update. New location is null");
            return false;
        }

        Location previousLocation = LastKnownLocation.getInstance(getApplicationContext()).getLastGeofenceUpdateLocation();
        if (previousLocation == null) {
            Timber.d("Triggering geofence update for the first time.");
            return true;
        }

        // The cast truncates, so 1000.9 m becomes 1000 and does not trigger, while 1500 m does.
        int distance = (int) newLocation.distanceTo(previousLocation);
        if (distance > 1000) {
            Timber.d("Triggering geofence update. Location diff: %s meters", distance);
            return true;
        }

        // A negative gap, where the stored fix is newer than this one, never passes the hours test
        // below.
        Duration duration = Duration.millis(newLocation.getTime() - previousLocation.getTime());
        Hours threshold = Hours.hours(24);
        // toStandardHours drops partial hours, so the gap must reach 25 whole hours. A gap of 24 h
        // 59 min gives 24, which is not greater than 24, and is skipped; a gap of 25 h triggers.
        if (duration.toStandardHours().isGreaterThan(threshold)) {
            Timber.d("Triggering geofence update. Location diff: %s", DateUtils.formatDuration(getApplicationContext(), duration));
            return true;
        }

        Timber.d("Skipping geofence update. Location diff: %s m, %s", distance, DateUtils.formatDuration(getApplicationContext(), duration));

        return false;
    }

}
