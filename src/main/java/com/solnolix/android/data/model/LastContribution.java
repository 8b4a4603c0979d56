/*
 * Most recent crowd report for a place, mapped from JSON, with a check for whether it holds usable
 * content.
 */
package com.solnolix.android.data.model;

import com.squareup.moshi.Json;

import org.joda.time.DateTime;
import org.parceler.Parcel;

@Parcel
public class LastContribution {
    @Json(name = "last_updated") public DateTime lastUpdated;
    @Json(name = "verified") public boolean verified;
    @Json(name = "queue") public String queue;
    @Json(name = "live") public boolean live;
    @Json(name = "traffic") public String traffic;

    /**
     * Requires lastUpdated plus traffic or queue; verified and live are ignored.
     */
    public boolean hasInfo() {
        return lastUpdated != null && (traffic != null || queue != null);
    }
}
