/*
 * Keeps two location records in one private preferences file: the last known location and the
 * location of the last geofence update. Each record stores latitude and longitude as floats and
 * the fix time as a long. The has methods look only at the two coordinates. The getters rebuild a
 * new Location from the stored values, or return null when either coordinate is missing. clear
 * wipes both records at once.
 */
package com.solnolix.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

/**
 * Singleton class, designed to hold location data in shared preferences.
 * It provides methods to easily retrieve and update them.
 */
public class LastKnownLocation {

    private static final String PREF_NAME = "last_known_location";

    private static final String KEY_LAST_KNOWN_LOCATION_LATITUDE = "last_known_location_latitude";
    private static final String KEY_LAST_KNOWN_LOCATION_LONGITUDE = "last_known_location_longitude";
    private static final String KEY_LAST_KNOWN_LOCATION_TIME = "last_known_location_time";

    private static final String KEY_LAST_GEOFENCE_UPDATE_LOCATION_LATITUDE = "last_geofence_update_location_latitude";
    private static final String KEY_LAST_GEOFENCE_UPDATE_LOCATION_LONGITUDE = "last_geofence_update_location_longitude";
    private static final String KEY_LAST_GEOFENCE_UPDATE_LOCATION_TIME = "last_geofence_update_location_time";

    /* Singleton instance */
    private static LastKnownLocation sInstance;

    /* SharedPreferences used to store the last known and last geofence update locations */
    private SharedPreferences mSharedPreferences;


    public static LastKnownLocation getInstance(Context context) {
        if (sInstance == null) {
            // Uses the application context so the instance, which lives for the process, does not
            // hold an activity.
            sInstance = new LastKnownLocation(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Private Constructor
     */
    private LastKnownLocation(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean hasLastKnownLocation() {
        return mSharedPreferences.contains(KEY_LAST_KNOWN_LOCATION_LATITUDE)
                && mSharedPreferences.contains(KEY_LAST_KNOWN_LOCATION_LONGITUDE);
    }

    public Location getLastKnownLocation() {
        if (!hasLastKnownLocation()) {
            return null;
        }
        // Coordinates come back at float precision: near latitude 38 one float step is 2^-18
        // degrees, about 0.0000038, roughly 0.4 m.
        double latitude = mSharedPreferences.getFloat(KEY_LAST_KNOWN_LOCATION_LATITUDE, 0);
        double longitude = mSharedPreferences.getFloat(KEY_LAST_KNOWN_LOCATION_LONGITUDE, 0);
        long time = mSharedPreferences.getLong(KEY_LAST_KNOWN_LOCATION_TIME, -1);
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // -1 is the fallback when the time key is absent, and then the new Location keeps its
        // default time of 0.
        if (time != -1) {
            location.setTime(time);
        }
        return location;
    }

    public void setLastKnownLocation(Location location) {
        // Latitude and longitude are narrowed to float here, which is where the precision loss
        // seen by the getter happens; location must not be null.
        mSharedPreferences.edit()
                .putFloat(KEY_LAST_KNOWN_LOCATION_LATITUDE, (float) location.getLatitude())
                .putFloat(KEY_LAST_KNOWN_LOCATION_LONGITUDE, (float) location.getLongitude())
                .putLong(KEY_LAST_KNOWN_LOCATION_TIME, location.getTime())
                .apply();
    }

    public boolean hasLastGeofenceUpdateLocation() {
        return mSharedPreferences.contains(KEY_LAST_GEOFENCE_UPDATE_LOCATION_LATITUDE)
                && mSharedPreferences.contains(KEY_LAST_GEOFENCE_UPDATE_LOCATION_LONGITUDE);
    }

    public Location getLastGeofenceUpdateLocation() {
        if (!hasLastGeofenceUpdateLocation()) {
            return null;
        }
        double latitude = mSharedPreferences.getFloat(KEY_LAST_GEOFENCE_UPDATE_LOCATION_LATITUDE, 0);
        double longitude = mSharedPreferences.getFloat(KEY_LAST_GEOFENCE_UPDATE_LOCATION_LONGITUDE, 0);
        // Unlike the last known location, a missing time here falls back to 0 and is always set.
        long time = mSharedPreferences.getLong(KEY_LAST_GEOFENCE_UPDATE_LOCATION_TIME, 0);
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(time);
        return location;
    }

    public void setLastGeofenceUpdateLocation(Location location) {
        mSharedPreferences.edit()
                .putFloat(KEY_LAST_GEOFENCE_UPDATE_LOCATION_LATITUDE, (float) location.getLatitude())
                .putFloat(KEY_LAST_GEOFENCE_UPDATE_LOCATION_LONGITUDE, (float) location.getLongitude())
                .putLong(KEY_LAST_GEOFENCE_UPDATE_LOCATION_TIME, location.getTime())
                .apply();
    }

    public void clear() {
        // Removes both records, so both has methods return false afterwards.
        mSharedPreferences.edit().clear().apply();
    }

}
