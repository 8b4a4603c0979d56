/*
 * Describes one contribution as Moshi maps it from JSON and Parceler makes it parcelable, with
 * string constants listing the queue and traffic values the code names.
 */
package com.solnolix.android.data.model;

import android.support.annotation.StringDef;

import com.squareup.moshi.Json;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.joda.time.DateTime;
import org.parceler.Parcel;

@Parcel
public class Contribution {

  @Json(name = "uuid")
  public String uuid;

  @Json(name = "poi")
  public String poi;

  @Json(name = "verified")
  public boolean verified;

  @Json(name = "created")
  public DateTime created;

  @Json(name = "queue")
  public String queue;

  @Json(name = "traffic")
  public String traffic;

  @Json(name = "points")
  public int points;

  /**
   * Source-retention StringDef: lint can flag String values outside these five wherever Queue is
   * used as an annotation; nothing checks them at run time.
   */
  @StringDef({Queue.NONE,
              Queue.SHORT,
              Queue.MEDIUM,
              Queue.LONG,
              Queue.VERY_LONG})
  @Retention(RetentionPolicy.SOURCE)
  public @interface Queue {
    String NONE = "none";
    String SHORT = "short";
    String MEDIUM = "medium";
    String LONG = "long";
    String VERY_LONG = "very_long";
  }

  /**
   * The same source-only check, for traffic levels from very_low through very_high.
   */
  @StringDef({Traffic.VERY_LOW,
              Traffic.LOW,
              Traffic.AVERAGE,
              Traffic.HIGH,
              Traffic.VERY_HIGH})
  @Retention(RetentionPolicy.SOURCE)
  public @interface Traffic {
    String VERY_LOW = "very_low";
    String LOW = "low";
    String AVERAGE = "average";
    String HIGH = "high";
    String VERY_HIGH = "very_high";
  }

}
