/*
 * Stores the user's chosen order for points of interest and applies it to lists. One process-wide
 * instance, built from the application context, keeps the choice as an int in a private
 * preferences file. getSort reads the choice back with distance as the default, and sort reorders
 * a POI list in place according to it.
 */
package com.solnolix.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import androidx.annotation.StringRes;

import com.solnolix.android.R;
import com.solnolix.android.data.model.POI;

import java.util.Collections;
import java.util.List;

public class Sort {
  /* Shared preferences name */
  private static final String PREFERENCE_NAME = "sort";

  public static final String KEY_SORT_BY = "sort_by";

  public static final int SORT_BY_DISTANCE = 0;
  public static final int SORT_BY_POINTS = 1;
  public static final int SORT_BY_NAME = 2;

  private static Sort sInstance;

  private SharedPreferences preferences;

  public static Sort getInstance(Context context) {
    if (sInstance == null) {
      sInstance = new Sort(context.getApplicationContext());
    }
    return sInstance;
  }

  /**
   * Private constructor for singleton.
   */
  private Sort(Context context) {
    this.preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
  }

  public void setSort(int position) {
    preferences.edit().putInt(Sort.KEY_SORT_BY, position).apply();
  }

  public int getSort() {
    return preferences.getInt(Sort.KEY_SORT_BY, SORT_BY_DISTANCE);
  }

  @StringRes
  public int getSortNameResourceId() {
    switch(getSort()) {
      case SORT_BY_DISTANCE:
      // Any unknown stored value falls through to the distance label, matching getSort's default.
      default:
        return R.string.sort_by_distance;

      case SORT_BY_POINTS:
        return R.string.sort_by_points;

      case SORT_BY_NAME:
        return R.string.sort_by_name;
    }
  }

  public void clear() {
    preferences.edit().clear().apply();
  }

  /**
   * Sorts the given list in place and returns that same list. Points sort descending: for points 5
   * and 3 the comparator gives 3 - 5 = -2, so 5 comes first. Names compare with String.compareTo,
   * which is case-sensitive. Distance sorts ascending from the last known location. With no known
   * location, the list keeps its order.
   */
  public List<POI> sort(Context context, List<POI> pois) {
    if (Lists.size(pois) == 0) {
      return pois;
    }

    int option = getSort();
    if (option == Sort.SORT_BY_POINTS) {
      Collections.sort(pois, (first, second) -> second.points - first.points);

    } else if (option == Sort.SORT_BY_NAME) {
      Collections.sort(pois, (first, second) -> first.title.compareTo(second.title));

    } else if (LocationUtils.hasLastKnownLocation(context)) {
      // By distance.
      final Location here = LocationUtils.getLastKnownLocation(context);
      Collections.sort(pois, (first, second) -> {
        Location firstLocation = first.location.getLocation();
        Location secondLocation = second.location.getLocation();
        return Float.valueOf(here.distanceTo(firstLocation)).compareTo(here.distanceTo(secondLocation));
      });
    }

    return pois;
  }
}
