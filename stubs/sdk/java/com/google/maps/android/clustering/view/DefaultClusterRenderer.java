// Stand-in for com.google.maps.android.clustering.view.DefaultClusterRenderer (android-maps-utils),
// whose clustering is stood in for along with the Google Maps SDK it draws on. Puts one marker on
// the map per cluster of at least the minimum size and one per item of smaller clusters, with the
// library's hooks: new markers go through onBefore...Rendered, markers kept from the last round
// (same item, or equal cluster) through on...Updated, and markers no longer needed are removed.
// Works at once on the main thread, without the library's animations.
package com.google.maps.android.clustering.view;

import android.content.Context;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.ui.IconGenerator;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DefaultClusterRenderer<T extends ClusterItem> {

    private final Context mContext;
    private final GoogleMap mMap;
    private int mMinClusterSize = 4;
    private Map<T, Marker> mItemMarkers = new HashMap<>();
    private Map<Cluster<T>, Marker> mClusterMarkers = new HashMap<>();
    private ClusterManager.OnClusterClickListener<T> mClickListener;
    private ClusterManager.OnClusterItemClickListener<T> mItemClickListener;

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        mContext = context;
        mMap = map;
    }

    public void setMinClusterSize(int minClusterSize) {
        mMinClusterSize = minClusterSize;
    }

    public void setOnClusterClickListener(ClusterManager.OnClusterClickListener<T> listener) {
        mClickListener = listener;
    }

    public void setOnClusterItemClickListener(ClusterManager.OnClusterItemClickListener<T> listener) {
        mItemClickListener = listener;
    }

    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        Map<T, Marker> itemMarkers = new HashMap<>();
        Map<Cluster<T>, Marker> clusterMarkers = new HashMap<>();
        for (Cluster<T> cluster : clusters) {
            if (cluster.getSize() >= mMinClusterSize) {
                Marker marker = mClusterMarkers.remove(cluster);
                if (marker != null) {
                    clusterMarkers.put(cluster, marker);
                    onClusterUpdated(cluster, marker);
                } else {
                    MarkerOptions options = new MarkerOptions().position(cluster.getPosition());
                    onBeforeClusterRendered(cluster, options);
                    clusterMarkers.put(cluster, mMap.addMarker(options));
                }
                continue;
            }
            for (T item : cluster.getItems()) {
                Marker marker = mItemMarkers.remove(item);
                if (marker != null) {
                    itemMarkers.put(item, marker);
                    onClusterItemUpdated(item, marker);
                } else {
                    MarkerOptions options = new MarkerOptions().position(item.getPosition());
                    onBeforeClusterItemRendered(item, options);
                    marker = mMap.addMarker(options);
                    itemMarkers.put(item, marker);
                    onClusterItemRendered(item, marker);
                }
            }
        }
        for (Marker marker : mItemMarkers.values()) {
            marker.remove();
        }
        for (Marker marker : mClusterMarkers.values()) {
            marker.remove();
        }
        mItemMarkers = itemMarkers;
        mClusterMarkers = clusterMarkers;
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    protected void onClusterItemRendered(T clusterItem, Marker marker) {
    }

    protected void onClusterItemUpdated(T item, Marker marker) {
    }

    protected void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions) {
        markerOptions.icon(getDescriptorForCluster(cluster));
    }

    protected void onClusterUpdated(Cluster<T> cluster, Marker marker) {
        marker.setIcon(getDescriptorForCluster(cluster));
    }

    /** The cluster's size as text. */
    protected BitmapDescriptor getDescriptorForCluster(Cluster<T> cluster) {
        TextView text = new TextView(mContext);
        text.setText(String.valueOf(cluster.getSize()));
        IconGenerator generator = new IconGenerator(mContext);
        generator.setContentView(text);
        return BitmapDescriptorFactory.fromBitmap(generator.makeIcon());
    }

    /** The marker of an item shown on its own, or null. */
    public Marker getMarker(T clusterItem) {
        return mItemMarkers.get(clusterItem);
    }

    /** Called by the ClusterManager: hands a click on one of these markers to its listener. */
    public boolean onMarkerClick(Marker marker) {
        for (Map.Entry<T, Marker> entry : mItemMarkers.entrySet()) {
            if (entry.getValue() == marker) {
                return mItemClickListener != null && mItemClickListener.onClusterItemClick(entry.getKey());
            }
        }
        for (Map.Entry<Cluster<T>, Marker> entry : mClusterMarkers.entrySet()) {
            if (entry.getValue() == marker) {
                return mClickListener != null && mClickListener.onClusterClick(entry.getKey());
            }
        }
        return false;
    }
}
