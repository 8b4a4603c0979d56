/*
 * Cluster manager for POI items that installs a custom renderer with a minimum cluster size of
 * two, forwards camera-idle events to one optional extra listener after reclustering, and passes
 * clear and visited calls through to the renderer.
 */
package com.solnolix.android.util.maps;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.ClusterManager;
import com.solnolix.android.data.model.POI;

public class POIClusterManager extends ClusterManager<POIClusterItem> {

    private POIClusterRenderer mRenderer;
    private GoogleMap.OnCameraIdleListener mListener;

    public POIClusterManager(Context context, GoogleMap map) {
        super(context, map);
        mRenderer = new POIClusterRenderer(context, map, this);
        // With a minimum of two, a group of two nearby items can already render as a cluster
        // marker.
        mRenderer.setMinClusterSize(2);
        setRenderer(mRenderer);
    }

    public void setOnCameraIdleListener(GoogleMap.OnCameraIdleListener listener) {
        mListener = listener;
    }

    @Override
    public void clearItems() {
        super.clearItems();
        mRenderer.clear();
    }

    @Override
    public void onCameraIdle() {
        super.onCameraIdle();
        if (mListener != null) {
            mListener.onCameraIdle();
        }
    }

    public void setVisited(POI poi) {
        mRenderer.setVisited(poi);
    }
}
