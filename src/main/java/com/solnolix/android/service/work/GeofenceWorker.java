/*
 * Registers geofences around the POIs nearest a given point. doWork takes latitude, longitude and
 * time from its input data, with radius and limit defaulting to 10000 and 100, and fetches nearby
 * POIs from the server. It sorts them by distance from that point, then replaces the geofences
 * tied to the GeofenceHelper callback with dwell geofences for the nearest "Point" POIs, up to
 * GEOFENCE_MAX_COUNT. Only after the add succeeds is the point saved as the last geofence update
 * location, which LocationHandler compares against. Any exception, including a missing permission,
 * yields Result.failure.
 */
package com.solnolix.android.service.work;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.content.ContextCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Tasks;
import com.solnolix.android.data.DataModule;
import com.solnolix.android.data.model.POI;
import com.solnolix.android.util.GeofenceHelper;
import com.solnolix.android.util.LastKnownLocation;
import com.solnolix.android.util.Lists;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;

import timber.log.Timber;

public class GeofenceWorker extends Worker {

    public static final String WORK_NAME = "GeofenceWork";

    public GeofenceWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        try {

            // Checked before any network call, so a missing permission fails the work without a
            // server request.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                throw new IllegalStateException("No location permission.");
            }

            // Missing keys read as 0, so work without coordinates queries around latitude 0,
            // longitude 0.
            final double latitude = getInputData().getDouble(Constants.KEY_LATITUDE, 0);
            final double longitude = getInputData().getDouble(Constants.KEY_LONGITUDE, 0);
            final long time = getInputData().getLong(Constants.KEY_TIME, 0);

            List<POI> pois = getNearbyPois(
                    latitude,
                    longitude,
                    getInputData().getFloat(Constants.KEY_RADIUS, 10000),
                    getInputData().getInt(Constants.KEY_LIMIT, 100));

            // With no POIs nearby the work succeeds, but the old geofences stay registered and the
            // last geofence update location is not changed. LocationHandler's next check therefore
            // still compares against the older point.
            if (Lists.isEmpty(pois)) {
                Timber.w("No nearby spots around (%s,%s) to register geofences.", latitude, longitude);
                return Result.success();
            } else {
                Timber.w("Registering geofences for %s nearest pois.", Lists.size(pois));
            }

            // Built from the input point and used both for the distance sort and as the saved
            // update location, so it keeps the input time.
            final Location lastLocation = new Location("");
            lastLocation.setLatitude(latitude);
            lastLocation.setLongitude(longitude);
            lastLocation.setTime(time);

            // Nearest POIs first, so the closest ones are kept within the geofence limit.
            Collections.sort(pois, (a, b) -> {
                final Location aLocation = a.location.getLocation();
                final Location bLocation = b.location.getLocation();
                // distanceTo returns meters as a float, and boxing it allows compareTo, which
                // orders ascending: POIs 50 m and 300 m away sort as 50, 300.
                final Float aDistance = lastLocation.distanceTo(aLocation);
                final Float bDistance = lastLocation.distanceTo(bLocation);
                return aDistance.compareTo(bDistance);
            });

            final GeofencingClient geofencingClient = LocationServices.getGeofencingClient(getApplicationContext());
            // Removal and registration use the same PendingIntent, so removeGeofences clears
            // exactly the geofences registered with this callback.
            final PendingIntent pendingIntent = GeofenceHelper.getGeofencingCallback(getApplicationContext());

            // Clear existing geofences before registering new.
            Tasks.await(geofencingClient.removeGeofences(pendingIntent));

            final List<Geofence> geofenceList = createGeofences(pois);
            final GeofencingRequest geofencingRequest = new GeofencingRequest.Builder()
                    .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_DWELL)
                    .addGeofences(geofenceList)
                    .build();

            Tasks.await(geofencingClient.removeGeofences(pendingIntent));
            Tasks.await(geofencingClient.addGeofences(geofencingRequest, pendingIntent));

            // Reached only after addGeofences has completed, because each Tasks.await above throws
            // on failure.
            LastKnownLocation.getInstance(getApplicationContext()).setLastGeofenceUpdateLocation(lastLocation);

            Timber.d("Successfully registered geofences.");
            return Result.success();
        } catch (Exception e) {
            Timber.w(e, "Could not register geofences.");
            return Result.failure();
        }
    }

    /**
     * Truncates to the nearest GEOFENCE_MAX_COUNT POIs first and filters afterwards, so the result
     * can be shorter than the cap. For example, 150 POIs where 10 of the nearest 100 are not
     * "Point" give 90 geofences. The empty check throws into doWork's catch.
     */
    private List<Geofence> createGeofences(List<POI> pois) {
        if (Lists.isEmpty(pois)) {
            throw new NullPointerException("Found no pois to create geofences for.");
        }

        int size = Math.min(Lists.size(pois), GEOFENCE_MAX_COUNT);
        List<Geofence> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            POI poi = pois.get(i);
            // Only POIs whose location provider string equals "Point" get a geofence; the rest are
            // skipped but still use up a slot.
            if ("Point".equals(poi.location.getLocation().getProvider())) {
                list.add(createGeofence(poi));
            }
        }
        return list;
    }

    private Geofence createGeofence(POI poi) {
        final String key = poi.uuid;
        final double latitude = poi.location.getLocation().getLatitude();
        final double longitude = poi.location.getLocation().getLongitude();
        // A radius of zero or less falls back to 100 m.
        final int radius = poi.radius > 0 ? poi.radius : DEFAULT_RADIUS;
        // The POI delay is in seconds and is converted to milliseconds: 45 becomes 45000. Zero or
        // less falls back to 30000 ms.
        final int loiteringDelay = poi.loiteringDelay > 0 ? poi.loiteringDelay * 1000 : DEFAULT_LOITERING_DELAY;

        return new Geofence.Builder()
                .setRequestId(key)
                .setCircularRegion(latitude, longitude, radius)
                .setLoiteringDelay(loiteringDelay)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_DWELL)
                .setNotificationResponsiveness(DEFAULT_RESPONSIVENESS)
                .build();
    }

    private List<POI> getNearbyPois(double latitude, double longitude, float distance, int limit) throws Exception {
        final Call<List<POI>> call = DataModule.getService().pois(latitude, longitude, distance, limit);
        try {
            // For a non-success response Retrofit returns a null body rather than throwing, and
            // doWork hands that value to Lists.isEmpty.
            return call.execute().body();
        } catch (IOException e) {
            // Only network IOExceptions are wrapped here; other exceptions reach doWork's catch
            // unchanged.
            throw new Exception("Could not get nearby POIs.", e);
        }
    }

    /**
     * Caps how many POIs createGeofences considers, counted before the "Point" filter.
     */
    private static final int GEOFENCE_MAX_COUNT = 100;
    private static final int DEFAULT_RADIUS = 100;
    private static final int DEFAULT_RESPONSIVENESS = 30 * 1000; // 30 seconds
    private static final int DEFAULT_LOITERING_DELAY = 30 * 1000; // 30 seconds

}
