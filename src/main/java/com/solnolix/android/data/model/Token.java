/*
 * Token record mapped from JSON by Moshi and parcelable through Parceler.
 */
package com.solnolix.android.data.model;

import com.squareup.moshi.Json;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.joda.time.DateTime;
import org.parceler.Parcel;

@Parcel
public class Token {
    @Json(name = "uuid") public String uuid;
    @Json(name = "token") public String token;
    @Json(name = "created") public DateTime created;
    @Json(name = "os") public String os;
    @Json(name = "device_name") public String deviceName;

    @Override
    public String toString() {
        // Prints token followed by created, os and deviceName in brackets; null fields print as
        // null.
        return String.format("%s [%s][%s][%s]", token, created, os, deviceName);
    }

    /**
     * String constants for os values; SOURCE retention keeps the annotation out of compiled
     * classes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OS {
        String WEB = "WEB";
        String IOS = "IOS";
        String ANDROID = "ANDROID";
    }
}
