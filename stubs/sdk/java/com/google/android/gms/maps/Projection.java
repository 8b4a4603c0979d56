// Stand-in for com.google.android.gms.maps.Projection (play-services-maps, which needs the Google
// Play services app): Web Mercator for a snapshot of the camera and the view's size. As in the
// real SDK the world is 256 dp wide at zoom 0 and twice as wide per zoom level; the camera target
// sits in the middle of the view less its padding.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.graphics.Rect;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

    private final Rect mArea;
    private final double mCenterX;
    private final double mCenterY;
    /** Pixels per world width. */
    private final double mScale;

    Projection(LatLng target, float zoom, float density, int width, int height, Rect padding) {
        mArea = new Rect(padding.left, padding.top, width - padding.right, height - padding.bottom);
        mScale = 256.0 * density * Math.pow(2, zoom);
        mCenterX = mArea.exactCenterX() - x(target.longitude) * mScale;
        mCenterY = mArea.exactCenterY() - y(target.latitude) * mScale;
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round(mCenterX + x(location.longitude) * mScale),
                (int) Math.round(mCenterY + y(location.latitude) * mScale));
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(latitude((point.y - mCenterY) / mScale),
                longitude((point.x - mCenterX) / mScale));
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(mArea.left, mArea.bottom));
        LatLng nearRight = fromScreenLocation(new Point(mArea.right, mArea.bottom));
        LatLng farLeft = fromScreenLocation(new Point(mArea.left, mArea.top));
        LatLng farRight = fromScreenLocation(new Point(mArea.right, mArea.top));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight,
                new LatLngBounds(nearLeft, farRight));
    }

    /** Longitude to world x in [0, 1). */
    static double x(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** Latitude to world y, 0 at the top (85.05 N) and 1 at the bottom. */
    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitude(double x) {
        return x * 360.0 - 180.0;
    }

    static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }
}
