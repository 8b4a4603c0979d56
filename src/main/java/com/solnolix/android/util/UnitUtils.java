/*
 * Turns distances and durations into localized display strings. A POI's distance is measured from
 * the last known device location. Inside the POI radius it becomes a "you are here" text, and with
 * no location it becomes an unknown-distance text. Durations are bucketed into an instant text,
 * minutes, hours or days through plural resources.
 */
package com.solnolix.android.util;

import android.content.Context;
import android.location.Location;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import com.solnolix.android.R;
import com.solnolix.android.data.model.POI;

import java.text.DecimalFormat;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Duration;

/**
 * Utility methods that require unit manipulation.
 */
public class UnitUtils {

  private static final DecimalFormat FORMAT_ONE_DECIMAL = new DecimalFormat("#.0");
  private static final DecimalFormat FORMAT_NO_DECIMAL = new DecimalFormat("#");

  /**
   * Above 10000 m, whole kilometres are truncated, so 12345.6 becomes 12. Above 1000 m and up to
   * 10000 m, one decimal is kept, so 1500 becomes 1.5 and 10000 becomes 10.0. At 1000 m or less,
   * metres are truncated, so 999.9 becomes 999. NaN yields null.
   */
  public static String getFormattedDistance(Context context, float distanceInMeters) {
    if (Float.isNaN(distanceInMeters)) {
      return null;
    }

    String distanceString;
    if (distanceInMeters > 10000) {
      distanceString = context.getString(R.string.distance_km, FORMAT_NO_DECIMAL.format((int) (distanceInMeters / 1000)));

    } else if (distanceInMeters > 1000) {
      distanceString = context.getString(R.string.distance_km, FORMAT_ONE_DECIMAL.format(distanceInMeters / 1000));

    } else {
      distanceString = context.getString(R.string.distance_m, FORMAT_NO_DECIMAL.format((int) (distanceInMeters)));
    }

    return distanceString;
  }

  public static String getFormattedDuration(Context context, long durationMs) {
    return getFormattedDuration(context, durationMs, false);
  }

  /**
   * Each step truncates to whole units. 45 s gives the instant text, 59 min 59 s gives 59 minutes,
   * 119 minutes gives 1 hour, and 30 hours gives 1 day. A negative duration has fewer than 60
   * seconds, so it also gives the instant text. longForm only selects the longer resource
   * variants.
   */
  public static String getFormattedDuration(Context context, long durationMs, boolean longForm) {
    final Duration duration = Duration.millis(durationMs);
    if (duration.toStandardSeconds().getSeconds() < 60) {
      if (longForm) {
        return context.getString(R.string.duration_instant_long);
      } else {
        return context.getString(R.string.duration_instant);
      }

    } else {
      final int minutes = duration.toStandardMinutes().getMinutes();
      if (minutes < 60) {
        if (longForm) {
          // The count both picks the plural form and fills the format argument.
          return context.getResources().getQuantityString(R.plurals.duration_minutes_long, minutes, minutes);
        } else {
          return context.getResources().getQuantityString(R.plurals.duration_minutes, minutes, minutes);
        }
      }

      final int hours = duration.toStandardHours().getHours();
      if (hours < 24) {
        if (longForm) {
          return context.getResources().getQuantityString(R.plurals.duration_hours_long, hours, hours);
        } else {
          return context.getResources().getQuantityString(R.plurals.duration_hours, hours, hours);
        }
      }

      final int days = duration.toStandardDays().getDays();
      if (longForm) {
        return context.getResources().getQuantityString(R.plurals.duration_days_long, days, days);
      } else {
        return context.getResources().getQuantityString(R.plurals.duration_days, days, days);
      }
    }
  }

  public static float getDistanceToLastKnownLocation(Context context, @NonNull Location location) {
    Location hereLocation = LocationUtils.getLastKnownLocation(context);

    // NaN signals that no last known location is available.
    return (hereLocation != null) ? hereLocation.distanceTo(location) : Float.NaN;
  }

  public static String getFormattedDistanceToLastKnownLocation(Context context, POI poi) {
    float distance = getDistanceToLastKnownLocation(context, poi.location.getLocation());
    // Any comparison with NaN is false, so an unknown location reaches the else branch, where
    // getFormattedDistance returns null for it.
    if (distance < poi.radius) {
      // We are inside the POI geofence.
      return context.getString(R.string.poi_you_are_here);

    } else {
      // We are not in the POI geofence so calculate distance, including if here location is unknown.
      String formatted = getFormattedDistance(context, distance);
      if (formatted == null) {
        formatted = context.getString(R.string.poi_unknown_distance);
      }
      return formatted;
    }
  }

  public static String getFormattedTimeAgo(DateTime dateTime) {
    // The phrase is relative to the current time, in the device locale's wording, and lowercased.
    return DateUtils.getRelativeTimeSpanString(dateTime.getMillis()).toString().toLowerCase(Locale.getDefault());
  }
}
