/*
 * Data keys shared by the workers and the code that builds their requests, so each producer and
 * consumer of a value uses the same name.
 */
package com.solnolix.android.service.work;

public class Constants {
    public static final String KEY_FCM_TOKEN = "fcm_token";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_TIME = "time";

    public static final String KEY_RADIUS = "radius";
    public static final String KEY_LIMIT = "limit";
    public static final String KEY_UUID = "uuid";
}
