/*
 * Orders the POI list from the previous task by distance from a fixed location, then stores the
 * nearest entries in the shared POICache before passing the same list on. The sort runs in place,
 * so the incoming list object is reordered.
 */
package com.solnolix.android.task;

import android.location.Location;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.solnolix.android.data.model.POI;
import com.solnolix.android.util.Lists;
import com.solnolix.android.util.POICache;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class POIDistanceSortContinuation implements Continuation<List<POI>, List<POI>> {

    private Location location;

    public POIDistanceSortContinuation(Location location) {
        this.location = location;
    }

    @Override
    public List<POI> then(Task<List<POI>> task) {
        List<POI> pois = task.getResult();

        // With no reference location the list keeps its incoming order but is still cached.
        if (location != null) {
            Collections.sort(pois, new POIDistanceComparator(location));
        }

        // Cache the sorted list
        if (!Lists.isEmpty(pois)) {
            // At most POICache.DEFAULT_CACHE_SIZE entries are cached; a shorter list is cached
            // whole.
            List<POI> cachedPOIs = pois.subList(0, Math.min(pois.size(), POICache.DEFAULT_CACHE_SIZE));
            for (POI poi : cachedPOIs) {
                POICache.getInstance().add(poi, true);
            }
        }

        return pois;
    }

    private static class POIDistanceComparator implements Comparator<POI> {
        private Location location;

        POIDistanceComparator(Location location) {
            this.location = location;
        }

        @Override
        public int compare(POI poi1, POI poi2) {
            Location location1 = fromPOI(poi1);
            Location location2 = fromPOI(poi2);
            // Distances are in metres from the reference point, so a POI 40 m away sorts before
            // one 120 m away.
            return Float.valueOf(location.distanceTo(location1)).compareTo(location.distanceTo(location2));
        }

        private Location fromPOI(POI poi) {
            return poi.location.getLocation();
        }
    }

}
