/*
 * A user's standing from JSON: a points total, a list of rewards, and coupons taken from the
 * reward_codes key.
 */
package com.solnolix.android.data.model;

import com.squareup.moshi.Json;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Status {
    @Json(name = "points") public int points;
    @Json(name = "rewards") public List<Reward> rewards;
    @Json(name = "reward_codes") public List<Coupon> coupons;
}
