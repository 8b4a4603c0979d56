/*
 * One answer choice: its value text and an optional integer next, left null when the JSON has no
 * next.
 */
package com.solnolix.android.data.model;

import com.squareup.moshi.Json;

import org.parceler.Parcel;

@Parcel
public class QuestionOption {
    @Json(name = "value") public String value;
    @Json(name = "next") public Integer next;
}
