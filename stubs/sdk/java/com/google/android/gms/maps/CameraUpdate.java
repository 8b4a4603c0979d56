// Stand-in for com.google.android.gms.maps.CameraUpdate (play-services-maps, which needs the Google
// Play services app): a camera move made by CameraUpdateFactory and applied by GoogleMap.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    /** New target, or null to keep the current one. */
    final LatLng mTarget;
    /** New zoom, or NaN to keep the current one. */
    final float mZoom;
    /** Bounds to fit in the view (target and zoom are then computed), or null. */
    final LatLngBounds mBounds;
    final int mPadding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        mTarget = target;
        mZoom = zoom;
        mBounds = bounds;
        mPadding = padding;
    }
}
