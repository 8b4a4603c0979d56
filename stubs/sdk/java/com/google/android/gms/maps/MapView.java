// Stand-in for com.google.android.gms.maps.MapView (play-services-maps, whose map needs the Google
// Play services app): an empty view holding one stand-in GoogleMap. getMapAsync answers from the
// main looper; the camera goes idle once the map is ready and has a size. The camera is kept in
// onSaveInstanceState and restored in onCreate. A tap (no drag) is passed to the map.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class MapView extends FrameLayout {

    private static final String KEY_CAMERA = "com.google.android.gms.maps.MapView.camera";

    private final GoogleMap mMap = new GoogleMap(this);
    private boolean mReady;
    private float mDownX;
    private float mDownY;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            mReady = true;
            callback.onMapReady(mMap);
            if (getWidth() > 0 && getHeight() > 0) {
                mMap.onCameraMoved();
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        double[] camera = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(KEY_CAMERA);
        if (camera != null) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(camera[0], camera[1]), (float) camera[2]));
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = mMap.getCameraPosition();
        outState.putDoubleArray(KEY_CAMERA, new double[] {camera.target.latitude, camera.target.longitude, camera.zoom});
    }

    // Nothing to start, stop or free: the stand-in loads no tiles and tracks no location.
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mReady && w > 0 && h > 0) {
            mMap.onCameraMoved();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                && Math.hypot(event.getX() - mDownX, event.getY() - mDownY)
                < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            mMap.onTap(event.getX(), event.getY());
        }
        return true;
    }
}
