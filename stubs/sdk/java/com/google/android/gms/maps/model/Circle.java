// Stand-in for com.google.android.gms.maps.model.Circle (play-services-maps, which needs the Google
// Play services app): a circle on the stand-in GoogleMap, kept in the map's circle list until
// removed.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {

    private final List<Circle> mMap;
    private final CircleOptions mOptions;

    /** Made by GoogleMap.addCircle, which passes its own circle list. */
    public Circle(CircleOptions options, List<Circle> map) {
        if (options.mCenter == null) {
            throw new IllegalArgumentException("center must not be null.");
        }
        mOptions = options;
        mMap = map;
    }

    public void remove() {
        mMap.remove(this);
    }
}
