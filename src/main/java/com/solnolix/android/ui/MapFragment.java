package com.solnolix.android.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.snackbar.Snackbar;
import com.solnolix.android.R;
import com.solnolix.android.data.DataModule;
import com.solnolix.android.data.event.POISelectedEvent;
import com.solnolix.android.data.event.WalkinEvent;
import com.solnolix.android.data.model.POI;
import com.solnolix.android.task.POIDistanceSortContinuation;
import com.solnolix.android.task.RequestCallable;
import com.solnolix.android.util.Analytics;
import com.solnolix.android.util.Lists;
import com.solnolix.android.util.LocationUtils;
import com.solnolix.android.util.Views;
import com.solnolix.android.util.maps.MapUtils;
import com.solnolix.android.util.maps.POIClusterItem;
import com.solnolix.android.util.maps.POIClusterManager;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * The map fragment. Shows POIs of the visible region on a Google Map.
 */
public class MapFragment extends BaseMapFragment implements OnMapReadyCallback, GoogleMap.OnCameraIdleListener {
    private GoogleMap mMap;

    private POIClusterManager mClusterManager;
    private Handler mHandler = new Handler();
    private Executor mExecutor = Executors.newCachedThreadPool();
    private Snackbar mSnackbar;
    private boolean mSnackbarDismissed = false;

    @Override int getLayoutResId() {
        return R.layout.fragment_map;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // One snackbar, anchored to the parent view, is reused for the empty and error messages.
        mSnackbar = Snackbar.make((View) view.getParent(), R.string.error_could_not_get_pois, Snackbar.LENGTH_SHORT);

        getMapAsync(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // EventBus throws when registering the same subscriber twice.
        if (! EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        setMyLocationEnabled(true);
        Analytics.getInstance(getActivity()).trackScreen(getActivity(), "Map");
        recenter();
    }

    @Override public void onPause() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        setMyLocationEnabled(false);
        super.onPause();
    }

    @Override public void onDestroyView() {
        if (mSnackbar.isShown()) {
            mSnackbar.dismiss();
        }
        // Callbacks check mMap for null to detect that the view is gone.
        mMap = null;
        // Cancels a pending fetch so it cannot run after the view is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Set up the map after it's loaded.
     * Run some checks and setup listener callbacks.
     *
     * @param map The map.
     */
    @Override public void onMapReady(GoogleMap map) {
        final Activity activity = getActivity();
        // Without an activity the map stays unset and every later map call returns early.
        if (activity == null)
            return;

        mMap = map;
        mMap.getUiSettings().setAllGesturesEnabled(true);
        mMap.getUiSettings().setCompassEnabled(false);
        mMap.getUiSettings().setTiltGesturesEnabled(false);
        mMap.getUiSettings().setIndoorLevelPickerEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(activity, R.raw.map_style));

        Views.applyWindowInsets(getView(), (v, insets, initialState) -> {
            // Top padding adds 48dp for the action bar, e.g. 144px at density 3.
            int actionBarSize = (int) (48 * getResources().getDisplayMetrics().density);
            mMap.setPadding(insets.getSystemWindowInsetLeft(),
                insets.getSystemWindowInsetTop() + actionBarSize,
                insets.getSystemWindowInsetRight(),
                insets.getSystemWindowInsetBottom());
        });

        setMyLocationEnabled(true);

        mClusterManager = new POIClusterManager(requireActivity(), mMap);
        // The cluster manager receives the map events and forwards idle to this fragment via
        // setOnCameraIdleListener.
        mMap.setOnCameraIdleListener(mClusterManager);
        mMap.setOnMarkerClickListener(mClusterManager);
        mClusterManager.setOnCameraIdleListener(this);
        mClusterManager.setOnClusterItemClickListener(item -> {
            if (getView() == null) {
                return false;
            }
            // When a marker is clicked, post the selection event after the camera animation is done.
            final POI poi = item.getPOI();
            // Swap in a one-shot idle listener so the selection is posted only once the animation
            // below settles; it restores this fragment afterwards, so that idle skips the usual
            // fetch.
            mClusterManager.setOnCameraIdleListener(() -> {
                mClusterManager.setOnCameraIdleListener(null);
                Timber.d("Triggering poi selected event for: %s", poi.title);
                EventBus.getDefault().post(new POISelectedEvent(poi));
                mClusterManager.setOnCameraIdleListener(this);
            });
            // Center the camera a quarter of the view height below the selected item.
            LatLng position = item.getPosition();
            Point markerPoint = mMap.getProjection().toScreenLocation(position);
            // Shift the point down by a quarter of the view height, e.g. 500px for a 2000px view,
            // so the camera center moves below the marker and the marker settles above the middle.
            markerPoint.offset(0, (int) (getView().getHeight() * 0.25f));
            LatLng newTarget = mMap.getProjection().fromScreenLocation(markerPoint);
            mMap.animateCamera(CameraUpdateFactory.newLatLng(newTarget), 200, null);
            return true;
        });
        mClusterManager.setOnClusterClickListener(cluster -> {
            // Recenter to a bounding box of the entire cluster.
            LatLngBounds.Builder memberBounds = LatLngBounds.builder();
            for (POIClusterItem item : cluster.getItems()) {
                memberBounds.include(item.getPosition());
            }
            LatLngBounds bounds = memberBounds.build();
            // One-shot listener that only restores this fragment, so the idle after the cluster
            // zoom does not refetch.
            mClusterManager.setOnCameraIdleListener(() -> {
                mClusterManager.setOnCameraIdleListener(this);
            });
            // Add padding of roughly 72dp to ensure the markers at the edge have their margin.
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds,
                    (int) (72 * getResources().getDisplayMetrics().density)));
            return true;
        });
        recenter();
    }

    /**
     * Recenter the map. If location is available, it centers for user location, if not picks a wide
     * view of the country. The recenter happens once the camera is idle.
     */
    private void recenter() {
        // mMap is null until onMapReady, so the call from the first onResume returns here and
        // onMapReady repeats it.
        if (mMap == null || ! isAdded() || getActivity() == null) {
            return;
        }
        // Recenter once the camera is idle.
        mClusterManager.setOnCameraIdleListener(() -> {
            if (mMap == null) {
                return;
            }
            mClusterManager.setOnCameraIdleListener(this);
            if (getContext() != null && LocationUtils.hasLastKnownLocation(getContext())) {
                LatLng latLng = LocationUtils.toLatLng(LocationUtils.getLastKnownLocation(getContext()));
                // If we know the location center around the user.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17f));
            } else {
                // If we don't know the user location, center around Greece.
                int padding = (int) (24 * getResources().getDisplayMetrics().density);
                LatLngBounds greeceBounds = LocationUtils.getGreeceBounds();
                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(greeceBounds, padding));
            }
            fetch();
        });
    }

    /**
     * Set 'My location' enabled or disabled.
     *
     * @param enabled Whether My location should be enabled or disabled.
     */
    @SuppressLint("MissingPermission") // We check for permission below.
    private void setMyLocationEnabled(boolean enabled) {
        // Without the fine location grant the map throws a SecurityException here.
        if (mMap != null && getActivity() != null &&
            ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(enabled);
        }
    }

    // When the camera is idle fetch POIs again.
    @Override
    public void onCameraIdle() {
        fetch();
    }

    /**
     * Fetch POIs in the current bounding box and show them on the map.
     */
    private void fetch() {
        // Fetch (new) data after a delay. If a call to this method is made within the delay, cancel
        // the previous task and fetch again.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(() -> {
            if (mMap != null && getActivity() != null) {
                VisibleRegion region = mMap.getProjection().getVisibleRegion();
                String bbox = MapUtils.boundingBox(region);
                Tasks.call(mExecutor, new RequestCallable<>(
                        DataModule.getService().pois(bbox)))
                    .continueWith(new POIDistanceSortContinuation(
                        LocationUtils.getLastKnownLocation(getActivity())))
                    .addOnSuccessListener(getActivity(), pois -> {
                        // The request finishes later on another thread; the view may already be
                        // destroyed, which sets mMap to null.
                        if (mMap == null || ! isAdded()) {
                            Timber.d("Fetched data, but the UI is not ready.");
                            return;
                        }
                        Timber.d("Fetched %s pois", Lists.size(pois));
                        // Once the user taps the action, the empty notice stays hidden for the
                        // life of this fragment; a non-empty result hides whichever message is
                        // showing.
                        if (Lists.isEmpty(pois) && ! mSnackbarDismissed) {
                            mSnackbar.setText(R.string.poi_map_empty_content)
                                .setAction(R.string.poi_map_empty_content_action, v -> {
                                    mSnackbarDismissed = true;
                                    mSnackbar.dismiss();
                                })
                                .setDuration(Snackbar.LENGTH_LONG)
                                .show();
                        } else if (mSnackbar.isShown()) {
                            mSnackbar.dismiss();
                        }
                        addMarkers(pois);
                    })
                    .addOnFailureListener(getActivity(), e -> {
                        if (getActivity() != null) {
                            mSnackbar.setText(R.string.poi_map_empty_error)
                                .setAction(R.string.poi_map_empty_error_action, v -> fetch())
                                .setDuration(Snackbar.LENGTH_INDEFINITE)
                                .show();
                        }
                        Timber.d(e, "Error getting pois.");
                    });
            }
        }, 300L);
    }

    /**
     * Add markers to the cluster manager.
     * @param pois The POI list.
     */
    private void addMarkers(List<POI> pois) {
        if (getActivity() == null) {
            return;
        }
        // Markers are replaced wholesale on each fetch; cluster() is needed for the changes to
        // show.
        mClusterManager.clearItems();
        for (POI poi : pois) {
            mClusterManager.addItem(new POIClusterItem(poi));
        }
        mClusterManager.cluster();
    }

    // On walkin mark the POI's marker as visited.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalkinEvent(WalkinEvent event) {
        POI poi = event.walkin.poi;
        Timber.d("New walkin event on Map for: %s", poi.title);
        // While the map is still loading there is no marker; its first fetch shows the visit.
        if (mClusterManager != null)
            mClusterManager.setVisited(poi);
    }
}
