/*
 * Stores a daily reward's valid hours and points, mapped from JSON and parcelable.
 */
package com.solnolix.android.data.model;

import com.squareup.moshi.Json;

import org.parceler.Parcel;

@Parcel
public class DailyReward {

  @Json(name = "valid_for_hours")
  public int validForHours;

  @Json(name = "reward_points")
  public int points;

}
