/*
 * Tag mapped from JSON and parcelable through Parceler, whose identity is its uuid alone.
 */
package com.solnolix.android.data.model;

import com.squareup.moshi.Json;

import org.parceler.Parcel;

@Parcel
public class Tag {
    @Json(name = "uuid") public String uuid;
    @Json(name = "title") public String title;
    @Json(name = "description") public String description;
    @Json(name = "is_interest") public boolean isInterest;
    @Json(name = "is_filter") public boolean isFilter;

    /**
     * Equal to another Tag with the same uuid, or to a String equal to the uuid; title,
     * description and flags are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else if (o instanceof String) {
            return uuid.equals(o);
        } else if (o instanceof Tag) {
            return uuid.equals(((Tag) o).uuid);
        }
        return false;
    }

    /**
     * Hashes only uuid, matching equals for Tag-to-Tag comparisons; a null uuid hashes to 0.
     */
    @Override
    public int hashCode() {
        return uuid != null ? uuid.hashCode() : 0;
    }

    @Override
    public String toString() {
        return title;
    }
}
