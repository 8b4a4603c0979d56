/*
 * A category with a title and a slug, mapped from JSON by Moshi and made parcelable by Parceler.
 */
package com.solnolix.android.data.model;

import com.squareup.moshi.Json;

import org.parceler.Parcel;

@Parcel
public class Category {
    @Json(name = "title") public String title;
    @Json(name = "slug") public String slug;
}
