/*
 * A reward as received in JSON: a uuid, availability flag and seconds value, display texts and
 * images, a points cost, tags, and the internal_title key held in slug.
 */
package com.solnolix.android.data.model;

import com.squareup.moshi.Json;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Reward {
    @Json(name = "uuid") public String uuid;
    @Json(name = "available_for_time_seconds") public long availableFor;
    @Json(name = "available_for_purchase") public boolean isAvailable;
    @Json(name = "title") public String title;
    @Json(name = "description") public String description;
    @Json(name = "image") public String image;
    @Json(name = "icon") public String icon;
    @Json(name = "points") public int points;
    @Json(name = "tags") public List<Tag> tags;
    @Json(name = "internal_title") public String slug;
}
