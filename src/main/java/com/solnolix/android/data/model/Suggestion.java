/*
 * A record read from JSON with the keys poi, user_notes, report_type, created and uuid; created is
 * a Joda DateTime.
 */
package com.solnolix.android.data.model;

import com.squareup.moshi.Json;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.joda.time.DateTime;
import org.parceler.Parcel;

@Parcel
public class Suggestion {
    @Json(name = "poi") public String poi;
    @Json(name = "user_notes") public String notes;
    @Json(name = "report_type") public String type;
    @Json(name = "created") public DateTime created;
    @Json(name = "uuid") public String uuid;

    /**
     * Lists the report_type strings. With SOURCE retention the annotation is discarded at compile
     * time, so the type field stays a plain String with no runtime check from this annotation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String CANNOT_CHECKIN = "cannot_checkin";
        String DOES_NOT_EXIST = "does_not_exist";
        String PERMANENTLY_CLOSED = "permanently_closed";
        String WRONG_LOCATION = "wrong_location";
        String DUPLICATE = "duplicate";
        String OTHER = "other";
    }
}
