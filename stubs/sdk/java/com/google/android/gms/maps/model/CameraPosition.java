// Stand-in for com.google.android.gms.maps.model.CameraPosition (play-services-maps, which needs
// the Google Play services app): where the camera points and its zoom (no tilt or bearing here).
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
