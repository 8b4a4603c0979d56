/*
 * The kinds of question; the JSON string SINGLE maps to SINGLE.
 */
package com.solnolix.android.data.model;

import com.squareup.moshi.Json;

import org.parceler.Parcel;

@Parcel
public enum QuestionType {
    @Json(name = "SINGLE") SINGLE, UNKNOWN
}
