/*
 * Wraps a POI as a map-clustering item, giving the clustering library its position, title and
 * description. Equality and hash code delegate to the wrapped POI, so two wrappers of equal POIs
 * match, and equals also accepts a bare POI.
 */
package com.solnolix.android.util.maps;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;
import com.solnolix.android.data.model.POI;

public class POIClusterItem implements ClusterItem {

    private final POI mPOI;

    public POIClusterItem(POI poi) {
        mPOI = poi;
    }

    @NonNull
    @Override
    public LatLng getPosition() {
        return mPOI.location.getLatLng();
    }

    @Nullable
    @Override
    public String getTitle() {
        return mPOI.title;
    }

    @Nullable
    @Override
    public String getSnippet() {
        return mPOI.description;
    }

    public POI getPOI() {
        return mPOI;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof POIClusterItem) {
            POIClusterItem item = (POIClusterItem) obj;
            return getPOI().equals(item.getPOI());

        } else if (obj instanceof POI) {
            POI poi = (POI) obj;
            return getPOI().equals(poi);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, which compares only the wrapped POIs.
        return getPOI().hashCode();
    }
}
