// Stand-in for com.google.maps.android.clustering.ClusterManager (android-maps-utils), whose
// clustering is stood in for along with the Google Maps SDK it draws on. Clusters as the library's
// default distance-based algorithm does, but on the main thread: each item not yet taken starts a
// cluster at its own position holding every free item within a 100 dp square around it on screen.
// Items are clustered again by cluster() and on camera idle when the zoom has changed; the renderer
// gets the clusters at once, and marker clicks go to it.
package com.google.maps.android.clustering;

import android.content.Context;
import android.graphics.Point;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener,
        GoogleMap.OnMarkerClickListener {

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private final GoogleMap mMap;
    private final float mMaxDistance;
    private final Set<T> mItems = new LinkedHashSet<>();
    private DefaultClusterRenderer<T> mRenderer;
    private float mZoom = Float.NaN;
    private OnClusterClickListener<T> mOnClusterClickListener;
    private OnClusterItemClickListener<T> mOnClusterItemClickListener;

    public ClusterManager(Context context, GoogleMap map) {
        mMap = map;
        mMaxDistance = 100 * context.getResources().getDisplayMetrics().density;
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        mRenderer = renderer;
        mRenderer.setOnClusterClickListener(mOnClusterClickListener);
        mRenderer.setOnClusterItemClickListener(mOnClusterItemClickListener);
        cluster();
    }

    public void addItem(T item) {
        mItems.add(item);
    }

    public void clearItems() {
        mItems.clear();
    }

    public void cluster() {
        mZoom = mMap.getCameraPosition().zoom;
        Projection projection = mMap.getProjection();
        List<T> items = new ArrayList<>(mItems);
        List<Point> points = new ArrayList<>();
        for (T item : items) {
            points.add(projection.toScreenLocation(item.getPosition()));
        }
        boolean[] taken = new boolean[items.size()];
        Set<StaticCluster<T>> clusters = new LinkedHashSet<>();
        for (int i = 0; i < items.size(); i++) {
            if (taken[i]) {
                continue;
            }
            StaticCluster<T> cluster = new StaticCluster<>(items.get(i).getPosition());
            for (int j = i; j < items.size(); j++) {
                if (!taken[j] && Math.abs(points.get(j).x - points.get(i).x) <= mMaxDistance / 2
                        && Math.abs(points.get(j).y - points.get(i).y) <= mMaxDistance / 2) {
                    taken[j] = true;
                    cluster.mItems.add(items.get(j));
                }
            }
            clusters.add(cluster);
        }
        if (mRenderer != null) {
            mRenderer.onClustersChanged(clusters);
        }
    }

    @Override
    public void onCameraIdle() {
        if (mMap.getCameraPosition().zoom != mZoom) {
            cluster();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return mRenderer != null && mRenderer.onMarkerClick(marker);
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        mOnClusterClickListener = listener;
        if (mRenderer != null) {
            mRenderer.setOnClusterClickListener(listener);
        }
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        mOnClusterItemClickListener = listener;
        if (mRenderer != null) {
            mRenderer.setOnClusterItemClickListener(listener);
        }
    }

    /** Equal when centre and items are equal, so an unchanged cluster keeps its marker. */
    private static class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        private final LatLng mCenter;
        private final Set<T> mItems = new LinkedHashSet<>();

        StaticCluster(LatLng center) {
            mCenter = center;
        }

        @Override
        public LatLng getPosition() {
            return mCenter;
        }

        @Override
        public Collection<T> getItems() {
            return mItems;
        }

        @Override
        public int getSize() {
            return mItems.size();
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof StaticCluster && ((StaticCluster<?>) o).mCenter.equals(mCenter)
                    && ((StaticCluster<?>) o).mItems.equals(mItems);
        }

        @Override
        public int hashCode() {
            return mCenter.hashCode() + mItems.hashCode();
        }
    }
}
