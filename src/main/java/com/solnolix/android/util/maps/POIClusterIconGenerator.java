/*
 * Renders a cluster marker bitmap from an inflated layout whose label shows the cluster size, with
 * an optional badge view and an activated state on the label. Callers set size, badge and visited
 * state before each makeIcon call, because the single view holder keeps whatever values were set
 * last.
 */
package com.solnolix.android.util.maps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.maps.android.ui.IconGenerator;
import com.solnolix.android.R;

class POIClusterIconGenerator extends IconGenerator {

    private ClusterMarkerViewHolder mViewHolder;

    POIClusterIconGenerator(Context context) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.marker_cluster, null, false);
        mViewHolder = new ClusterMarkerViewHolder(view);

        // Removes the generator's default background so only the inflated layout is drawn into the
        // bitmap.
        setBackground(null);
        setContentView(mViewHolder.getView());
    }

    void setClusterSize(int size) {
        mViewHolder.setLabel(String.format("%d", size));
    }

    void setShowBadge(boolean show) {
        mViewHolder.badge.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    void setVisited(boolean visited) {
        mViewHolder.text.setActivated(visited);
    }

    /**
     * Holds the label and badge views, looked up once from the inflated layout.
     */
    static class ClusterMarkerViewHolder {

        private View view;
        private TextView text;
        private View badge;

        ClusterMarkerViewHolder(View view) {
            this.view = view;
            this.text = view.findViewById(R.id.text);
            this.badge = view.findViewById(R.id.badge);
        }

        void setLabel(String label) {
            text.setText(label);
        }

        View getView() {
            return view;
        }
    }
}
