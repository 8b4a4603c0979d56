/*
 * Builds dwell-only circular geofences from the point-of-interest list passed on by the previous
 * task, ready for CreateGeofenceRequestContinuation. Only the first 100 entries are considered and
 * non-point locations are skipped. Missing radius or delay values fall back to the defaults below.
 */
package com.solnolix.android.task;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.solnolix.android.data.model.POI;
import com.solnolix.android.util.Lists;

import java.util.ArrayList;
import java.util.List;

public class CreateGeofencesContinuation implements Continuation<List<POI>, List<Geofence>> {

  /**
   * Caps the number of entries examined; a skipped non-point entry still counts toward the cap, so
   * the output can hold fewer than 100 geofences.
   */
  private static final int GEOFENCE_MAX_COUNT = 100;
  private static final int DEFAULT_RADIUS = 100;
  private static final int DEFAULT_LOITERING_DELAY = 60000; // 1 min
  private static final int DEFAULT_RESPONSIVENESS = 30000; // 30 sec

  public CreateGeofencesContinuation() {
  }

  @Override
  public List<Geofence> then(Task<List<POI>> task) throws Exception {
    List<POI> pois = task.getResult();

    // An empty list fails the chain through the thrown exception.
    if (Lists.isEmpty(pois)) {
      throw new NullPointerException("Found no pois to create geofences for.");
    }

    int count = Math.min(Lists.size(pois), GEOFENCE_MAX_COUNT);
    List<Geofence> geofences = new ArrayList<>(count);
    for (int i=0; i<count; i++) {
      POI poi = pois.get(i);

      if (!"Point".equals(poi.location.getLocation().getProvider())) {
        // Skip poi that's not a point
        continue;
      }

      String id = poi.uuid;
      double latitude = poi.location.getLocation().getLatitude();
      double longitude = poi.location.getLocation().getLongitude();
      // A zero or negative radius falls back to 100 metres.
      int radius = poi.radius > 0 ? poi.radius : DEFAULT_RADIUS;
      // The POI delay is in seconds and becomes milliseconds, so 5 gives 5000; zero or negative
      // uses the 60000 default.
      int loiteringDelay = poi.loiteringDelay > 0 ? poi.loiteringDelay*1000 : DEFAULT_LOITERING_DELAY;

      Geofence.Builder builder = new Geofence.Builder()
              .setRequestId(id)
              .setCircularRegion(latitude, longitude, radius)
              .setLoiteringDelay(loiteringDelay)
              .setExpirationDuration(Geofence.NEVER_EXPIRE)
              .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_DWELL)
              .setNotificationResponsiveness(DEFAULT_RESPONSIVENESS);
      Geofence poiGeofence = builder.build();

      geofences.add(poiGeofence);
    }

    return geofences;
  }
}
