// Stand-in for com.google.android.gms.maps.model.Marker (play-services-maps, which needs the
// Google Play services app): a marker on the stand-in GoogleMap, kept in the map's marker list
// until removed.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> mMap;
    private final LatLng mPosition;
    private BitmapDescriptor mIcon;
    private float mAnchorU;
    private float mAnchorV;
    private float mZIndex;

    /** Made by GoogleMap.addMarker, which passes its own marker list. */
    public Marker(MarkerOptions options, List<Marker> map) {
        if (options.mPosition == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        mMap = map;
        mPosition = options.mPosition;
        mIcon = options.mIcon;
        mAnchorU = options.mAnchorU;
        mAnchorV = options.mAnchorV;
        mZIndex = options.mZIndex;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public float getZIndex() {
        return mZIndex;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
    }

    public void setAnchor(float u, float v) {
        mAnchorU = u;
        mAnchorV = v;
    }

    public void setZIndex(float zIndex) {
        mZIndex = zIndex;
    }

    public void remove() {
        mMap.remove(this);
    }
}
