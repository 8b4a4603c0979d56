package com.solnolix.android.util;

import android.content.Context;

import com.solnolix.android.data.event.WalkinEvent;
import com.solnolix.android.data.model.POI;
import com.solnolix.android.data.model.Walkin;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class WalkinHelper {

  /**
   * Requires walkin.poi and its category to be non-null. The same points value is tracked twice,
   * once for the general total and once for walk-ins.
   */
  public static void onSuccess(Context context, Walkin walkin) {
    // Analytics
    Analytics.getInstance(context).trackCustomEvent("walkin", walkin.poi.category.title,
      walkin.poi.uuid, walkin.poi.title);
    // General points.
    Analytics.getInstance(context).trackPointsEarn("General Points", walkin.points);
    // Points by type.
    Analytics.getInstance(context).trackPointsEarn("Walkin Points", walkin.points);

    // Mark the POI as visited and update the cache so data and views stay
    // consistent during the session.
    final POI poi = walkin.poi;
    poi.visited = true;
    // Updated and cached before posting or notifying, so whoever receives the walk-in reads the
    // POI as visited.
    POICache.getInstance().add(poi, true);

    Timber.d("Notifying for poi walkin: %s (%s)", poi.title, poi.uuid);

    // Publish the walk-in if there is a subscriber for it, otherwise show a
    // walk-in notification.
    if (EventBus.getDefault().hasSubscriberForEvent(WalkinEvent.class)) {
      EventBus.getDefault().post(new WalkinEvent(walkin));
    } else {
      Notifications.notifyForWalkin(context, walkin);
    }
  }
}
