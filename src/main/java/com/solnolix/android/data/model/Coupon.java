/*
 * Holds one coupon with its Reward, expiry time, code, QR code value and used flag, mapped from
 * JSON keys such as qr_code and used.
 */
package com.solnolix.android.data.model;

import com.squareup.moshi.Json;

import org.joda.time.DateTime;
import org.parceler.Parcel;

@Parcel
public class Coupon {

  @Json(name = "uuid")
  public String uuid;

  @Json(name = "reward")
  public Reward reward;

  @Json(name = "expires")
  public DateTime expires;

  @Json(name = "code")
  public String code;

  @Json(name = "qr_code")
  public String qrCode;

  @Json(name = "used")
  public boolean isUsed;

}
