/*
 * Draws POI item markers and cluster markers with generated icons, and tracks which POI is
 * selected and which are visited. Clicking an item draws it in the selected style and adds a
 * circle of the POI's radius around it; a new click or any reclustering first clears the previous
 * selection. Visited state comes from the POI's own flag or from uuids recorded by setVisited, and
 * cluster icons use it to show a badge or the visited style.
 */
package com.solnolix.android.util.maps;

import android.content.Context;
import android.content.res.Resources;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.solnolix.android.R;
import com.solnolix.android.data.model.POI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

public class POIClusterRenderer extends DefaultClusterRenderer<POIClusterItem> implements ClusterManager.OnClusterItemClickListener<POIClusterItem> {

    /**
     * Z-order: the selection circle sits beneath item markers, which sit beneath cluster markers.
     */
    private static final float Z_INDEX_SELECTED_POI_RADIUS = 0.0f;
    private static final float Z_INDEX_CLUSTER_ITEM = 1.0f;
    private static final float Z_INDEX_CLUSTER = 2.0f;

    private ClusterManager.OnClusterItemClickListener<POIClusterItem> mListener;
    private POIMarkerIconGenerator mIconGenerator;
    private POIClusterIconGenerator mClusterIconGenerator;
    private Context mContext;
    private GoogleMap mMap;
    private POIClusterItem mSelectedItem = null;
    private Circle mSelectedPoiRadius;
    /**
     * Uuids marked through setVisited, checked in addition to each POI's own visited flag.
     */
    private List<String> mVisitedPois = new ArrayList<>();
    /**
     * Item markers keyed by POI uuid, filled as each item marker is rendered and emptied by clear.
     */
    private ArrayMap<String, Marker> mMarkers = new ArrayMap<>();

    POIClusterRenderer(Context context, GoogleMap map, ClusterManager<POIClusterItem> clusterManager) {
        super(context, map, clusterManager);
        mContext = context;
        mMap = map;
        mIconGenerator = new POIMarkerIconGenerator(context.getApplicationContext());
        mClusterIconGenerator = new POIClusterIconGenerator(context.getApplicationContext());

        // Routes clicks through the overridden setter so this renderer's own selection handling
        // runs on each item click.
        setOnClusterItemClickListener(this);
    }

    @Override
    public void onClustersChanged(Set<? extends Cluster<POIClusterItem>> clusters) {
        // Drops the selection and its circle before reclustering, so no selection carries over to
        // the new set of markers.
        clearSelected();
        super.onClustersChanged(clusters);
    }

    @Override
    public void setOnClusterItemClickListener(@Nullable ClusterManager.OnClusterItemClickListener<POIClusterItem> listener) {
        mListener = listener;
        // The wrapper always runs this renderer's selection handling, then returns the stored
        // listener's result, or false when it is null.
        super.setOnClusterItemClickListener(item -> {
            onClusterItemClick(item);
            return mListener != null && mListener.onClusterItemClick(item);
        });
    }

    @Override
    protected void onBeforeClusterItemRendered(POIClusterItem item, MarkerOptions markerOptions) {
        // New item markers are drawn unselected; the selected style is applied afterwards through
        // refresh.
        BitmapDescriptor bitmapDescriptor = getClusterItemIcon(item, false);

        markerOptions.icon(bitmapDescriptor)
                .anchor(.5f, .5f)
                .zIndex(Z_INDEX_CLUSTER_ITEM);
    }

    @Override
    protected void onClusterItemUpdated(@NonNull POIClusterItem item, @NonNull Marker marker) {
        BitmapDescriptor bitmapDescriptor = getClusterItemIcon(item, false);
        marker.setIcon(bitmapDescriptor);
        marker.setAnchor(0.5f, .5f);
        marker.setZIndex(Z_INDEX_CLUSTER_ITEM);
    }

    @Override
    protected void onBeforeClusterRendered(@NonNull Cluster<POIClusterItem> cluster, @NonNull MarkerOptions markerOptions) {
        BitmapDescriptor bitmapDescriptor = getClusterIcon(cluster);
        markerOptions.icon(bitmapDescriptor)
                .anchor(0.5f, .5f)
                .zIndex(Z_INDEX_CLUSTER);
    }

    @Override
    protected void onClusterUpdated(@NonNull Cluster<POIClusterItem> cluster, @NonNull Marker marker) {
        BitmapDescriptor bitmapDescriptor = getClusterIcon(cluster);
        marker.setIcon(bitmapDescriptor);
        marker.setAnchor(0.5f, .5f);
        marker.setZIndex(Z_INDEX_CLUSTER);
    }

    @Override
    protected void onClusterItemRendered(POIClusterItem clusterItem, Marker marker) {
        super.onClusterItemRendered(clusterItem, marker);
        // Kept by uuid so setVisited can fall back to this marker when getMarker finds none for a
        // newly built item.
        mMarkers.put(clusterItem.getPOI().uuid, marker);
    }

    @Override
    protected BitmapDescriptor getDescriptorForCluster(Cluster<POIClusterItem> cluster) {
        return getClusterIcon(cluster);
    }

    /**
     * Counts items whose POI is visited by flag or by recorded uuid; an empty cluster gives zero.
     */
    private int visited(Cluster<POIClusterItem> cluster) {
        int visited = 0;
        if (cluster.getSize() > 0) {
            Collection<POIClusterItem> items = cluster.getItems();
            for (POIClusterItem item : items) {
                if (isVisited(item.getPOI())) {
                    visited++;
                }
            }
        }
        return visited;
    }

    private boolean isSelected(POIClusterItem item) {
        // Matches by POI equality, so any wrapper of the selected POI counts as selected; false
        // when nothing is selected.
        return item.equals(mSelectedItem);
    }

    private boolean isVisited(POI poi) {
        return poi.visited || mVisitedPois.contains(poi.uuid);
    }

    @Override
    public boolean onClusterItemClick(POIClusterItem item) {
        // Clears the old selection first so its marker returns to the unselected icon before the
        // new one is drawn selected.
        clearSelected();
        mSelectedItem = item;
        refresh(getMarker(item), item);

        if (mSelectedPoiRadius != null) {
            mSelectedPoiRadius.remove();
        }
        Resources resources = mContext.getResources();
        Resources.Theme theme = mContext.getTheme();
        // Stroke is 2 dp converted to pixels; at a density of 3.0 it is 6 px.
        float strokeWidthDp = 2.0f;
        float scale = resources.getDisplayMetrics().density;
        float strokeWidthPx = strokeWidthDp * scale;
        int fillColor = ResourcesCompat.getColor(resources, R.color.radiusCircleFillColor, theme);
        int strokeColor = ResourcesCompat.getColor(resources, R.color.radiusCircleStrokeColor, theme);
        // The circle API takes its radius in meters, so the POI's radius is used as meters.
        mSelectedPoiRadius = mMap.addCircle(new CircleOptions()
                .center(item.getPosition())
                .radius(item.getPOI().radius)
                .zIndex(Z_INDEX_SELECTED_POI_RADIUS)
                .strokeWidth(strokeWidthPx)
                .strokeColor(strokeColor)
                .fillColor(fillColor)
        );

        return true;
    }

    private void clearSelected() {
        if (mSelectedItem != null) {
            // The true flag forces the unselected icon, since mSelectedItem still matches at this
            // point.
            refresh(getMarker(mSelectedItem), mSelectedItem, true);
            mSelectedItem = null;
        }

        if (mSelectedPoiRadius != null) {
            mSelectedPoiRadius.remove();
        }
    }

    public void setVisited(POI poi) {
        // Repeated calls for the same uuid are ignored, so the marker is redrawn only the first
        // time.
        if (!mVisitedPois.contains(poi.uuid)) {
            mVisitedPois.add(poi.uuid);
            // A new wrapper can stand in for the rendered one because wrappers compare and hash by
            // POI.
            POIClusterItem item = new POIClusterItem(poi);
            Marker marker = getMarker(item);
            if (marker == null) {
                marker = mMarkers.get(poi.uuid);
            }
            refresh(marker, item);
        }
    }

    private void refresh(Marker marker, POIClusterItem item) {
        refresh(marker, item, false);
    }

    /**
     * A null marker or item only logs a warning; an IllegalArgumentException from setIcon is
     * logged and swallowed, leaving the old icon.
     */
    private void refresh(Marker marker, POIClusterItem item, boolean cleared) {
        if (marker == null) {
            Timber.w("Could not refresh POI marker. Marker is null.");

        } else if (item == null) {
            Timber.w("Could not refresh POI marker. Cluster item is null.");

        } else {
            try {
                BitmapDescriptor bitmapDescriptor = getClusterItemIcon(item, cleared);
                marker.setIcon(bitmapDescriptor);
            } catch (IllegalArgumentException e) {
                Timber.w(e,"Could not update marker icon.");
            }
        }
    }

    /**
     * None visited hides the badge and visited style; some visited shows the badge; all visited
     * shows the visited style without a badge. For a cluster of 5 with 2 visited, the badge shows
     * and the label reads 5.
     */
    private BitmapDescriptor getClusterIcon(Cluster<POIClusterItem> cluster) {
        int visited = visited(cluster);
        if (visited == 0) {
            mClusterIconGenerator.setShowBadge(false);
            mClusterIconGenerator.setVisited(false);
        } else if (visited < cluster.getSize()) {
            mClusterIconGenerator.setShowBadge(true);
            mClusterIconGenerator.setVisited(false);
        } else {
            mClusterIconGenerator.setShowBadge(false);
            mClusterIconGenerator.setVisited(true);
        }
        mClusterIconGenerator.setClusterSize(cluster.getSize());
        return BitmapDescriptorFactory.fromBitmap(mClusterIconGenerator.makeIcon());
    }

    private BitmapDescriptor getClusterItemIcon(POIClusterItem item, boolean cleared) {
        POI poi = item.getPOI();
        // The selected style applies only when not cleared and the item matches the current
        // selection.
        return getClusterItemIcon(poi, isVisited(poi), !cleared && isSelected(item));
    }

    private BitmapDescriptor getClusterItemIcon(POI poi, boolean visited, boolean selected) {
        // Every field is set before makeIcon because the one shared generator keeps values from
        // the previous icon.
        mIconGenerator.setCategory(poi.category);
        mIconGenerator.setLabel(poi.title);
        mIconGenerator.setVisited(visited);
        mIconGenerator.setSelected(selected);

        return BitmapDescriptorFactory.fromBitmap(mIconGenerator.makeIcon());
    }

    /**
     * Runs after the manager clears its items; unlike clearSelected, it does not redraw the
     * previously selected marker.
     */
    void clear() {
        mMarkers.clear();
        mVisitedPois.clear();
        if (mSelectedPoiRadius != null) {
            mSelectedPoiRadius.remove();
        }
        mSelectedItem = null;
    }
}
