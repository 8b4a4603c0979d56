// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (play-services-maps, which needs
// the Google Play services app): holds a marker image.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    final Bitmap mBitmap;

    BitmapDescriptor(Bitmap bitmap) {
        mBitmap = bitmap;
    }
}
