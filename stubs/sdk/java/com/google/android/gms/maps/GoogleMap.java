// Stand-in for com.google.android.gms.maps.GoogleMap (play-services-maps, which needs the Google
// Play services app). Keeps the camera (target, zoom), padding, markers, circles and listeners;
// draws no tiles. Camera moves apply at once; the camera-idle listener is then called from the
// main looper (once for moves made together), and an animation's callback finishes just before.
// A tap on the MapView clicks the top marker within 24 dp, as a finger on the real map would.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    private final View mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Circle> mCircles = new ArrayList<>();
    private final Rect mPadding = new Rect();
    private LatLng mTarget = new LatLng(0, 0);
    private float mZoom = MIN_ZOOM;
    private MapStyleOptions mStyle;
    private boolean mMyLocationEnabled;
    private boolean mIdlePending;
    private OnCameraIdleListener mOnCameraIdleListener;
    private OnMarkerClickListener mOnMarkerClickListener;

    GoogleMap(View view) {
        mView = view;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public boolean setMapStyle(MapStyleOptions style) {
        mStyle = style;
        // Always true; the real map parses the style and returns false when it finds problems in
        // it.
        return true;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        mPadding.set(left, top, right, bottom);
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only stored; the real map throws SecurityException when no location permission has been
        // granted.
        mMyLocationEnabled = enabled;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        mOnCameraIdleListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(mTarget, mZoom);
    }

    public Projection getProjection() {
        return new Projection(mTarget, mZoom, density(), mView.getWidth(), mView.getHeight(), mPadding);
    }

    public void moveCamera(CameraUpdate update) {
        animateCamera(update, 0, null);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 0, null);
    }

    /**
     * durationMs is ignored and the move happens at once; the real map animates over that time and
     * throws IllegalArgumentException unless it is strictly positive.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        if (update.mBounds != null) {
            fit(update.mBounds, update.mPadding);
        } else {
            mTarget = update.mTarget;
            if (!Float.isNaN(update.mZoom)) {
                mZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.mZoom));
            }
        }
        if (callback != null) {
            mHandler.post(callback::onFinish);
        }
        onCameraMoved();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, mMarkers);
        mMarkers.add(marker);
        return marker;
    }

    /** Removes every marker and circle. */
    public void clear() {
        mMarkers.clear();
        mCircles.clear();
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, mCircles);
        mCircles.add(circle);
        return circle;
    }

    /** Posts one camera-idle call for the moves made until it runs. */
    void onCameraMoved() {
        if (!mIdlePending) {
            mIdlePending = true;
            mHandler.post(() -> {
                mIdlePending = false;
                if (mOnCameraIdleListener != null) {
                    mOnCameraIdleListener.onCameraIdle();
                }
            });
        }
    }

    /** A tap at view pixel (x, y); without a listener consuming it the camera centres the marker. */
    void onTap(float x, float y) {
        Projection projection = getProjection();
        Marker hit = null;
        double hitDistance = 0;
        for (Marker marker : mMarkers) {
            Point point = projection.toScreenLocation(marker.getPosition());
            double distance = Math.hypot(point.x - x, point.y - y);
            if (distance <= 24 * density() && (hit == null || marker.getZIndex() > hit.getZIndex()
                    || marker.getZIndex() == hit.getZIndex() && distance < hitDistance)) {
                hit = marker;
                hitDistance = distance;
            }
        }
        if (hit != null && (mOnMarkerClickListener == null || !mOnMarkerClickListener.onMarkerClick(hit))) {
            // Unlike the real default, which also shows the marker's info window, only the camera
            // moves.
            animateCamera(CameraUpdateFactory.newLatLng(hit.getPosition()));
        }
    }

    /** Centres the bounds and takes the largest zoom that shows them inside the padded view. */
    private void fit(LatLngBounds bounds, int padding) {
        if (mView.getWidth() == 0 || mView.getHeight() == 0) {
            throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size"
                    + " can't be 0. Most likely, layout has not yet occured for the map view.");
        }
        double west = Projection.x(bounds.southwest.longitude);
        double width = Projection.x(bounds.northeast.longitude) - west;
        if (width < 0) {
            width += 1;
        }
        double north = Projection.y(bounds.northeast.latitude);
        double south = Projection.y(bounds.southwest.latitude);
        double worldPx = 256.0 * density();
        int w = Math.max(1, mView.getWidth() - mPadding.left - mPadding.right - 2 * padding);
        int h = Math.max(1, mView.getHeight() - mPadding.top - mPadding.bottom - 2 * padding);
        double zoom = Math.min(log2(w / (width * worldPx)), log2(h / ((south - north) * worldPx)));
        mZoom = (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        mTarget = new LatLng(Projection.latitude((north + south) / 2),
                Projection.longitude(west + width / 2));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    private float density() {
        return mView.getResources().getDisplayMetrics().density;
    }
}
