/*
 * Static helpers for map strings: rewriting a bare geo URI into a query form and formatting a
 * visible region as a bounding-box string.
 */
package com.solnolix.android.util.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

public class MapUtils {

    public static final String GEO_SCHEME = "geo:";
    private static final String GOOGLE_MAPS_GEO_URL = "geo:0,0?q=%s,%s";

    /**
     * Only a geo: URI whose remainder splits into exactly two comma-separated parts is rewritten,
     * e.g. "geo:12.5,41.9" becomes "geo:0,0?q=12.5,41.9"; null and anything else come back
     * unchanged.
     */
    public static String parse(String url) {
        if (url != null && url.startsWith(GEO_SCHEME)) {
            String location = url.substring(GEO_SCHEME.length());
            String[] coordinates = location.split(",");
            if (coordinates.length == 2) {
                url = String.format(GOOGLE_MAPS_GEO_URL, coordinates[0], coordinates[1]);
            }
        }
        return url;
    }

    public static String boundingBox(VisibleRegion visibleRegion) {
        LatLng ne = visibleRegion.farRight;
        LatLng sw = visibleRegion.nearLeft;

        double east = ne.longitude;
        double north = ne.latitude;
        double west = sw.longitude;
        double south = sw.latitude;
        // Order is west,south,east,north, taken from the far-right and near-left corners.
        return String.format("%s,%s,%s,%s", west, south, east, north);
    }

}
