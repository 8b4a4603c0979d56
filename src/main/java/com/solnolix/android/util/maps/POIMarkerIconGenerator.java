/*
 * Renders one POI marker bitmap from an inflated layout holding a category icon and a text label.
 * Setters update the shared view holder, so callers set category, label, visited and selected
 * state before each makeIcon call. Visited maps to the activated state of both views, and
 * selection swaps the icon background and its padding.
 */
package com.solnolix.android.util.maps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.maps.android.ui.IconGenerator;
import com.solnolix.android.R;
import com.solnolix.android.data.model.Category;
import com.solnolix.android.util.Categories;

public class POIMarkerIconGenerator extends IconGenerator  {

    private MarkerViewHolder mViewHolder;

    public POIMarkerIconGenerator(Context context) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.marker_poi, null, false);
        mViewHolder = new MarkerViewHolder(view);

        setBackground(null);
        setContentView(mViewHolder.getView());
    }

    public void setCategory(Category category) {
        mViewHolder.setCategory(category);
    }

    public void setLabel(String label) {
        mViewHolder.setLabel(label);
    }

    public void setVisited(boolean visited) {
        mViewHolder.setVisited(visited);
    }

    public void setSelected(boolean selected) {
        mViewHolder.setSelected(selected);
    }

    public void setShowText(boolean showText) {
        mViewHolder.text.setVisibility(showText ? View.VISIBLE : View.GONE);
    }

    static class MarkerViewHolder {

        private int padding;
        private int offset;
        private View view;
        private ImageView icon;
        private TextView text;

        MarkerViewHolder(View view) {
            this.view = view;
            this.icon = view.findViewById(R.id.icon);
            this.text = view.findViewById(R.id.text);
            // Pixel sizes are read once from dimension resources; padding surrounds the icon and
            // offset is extra bottom space in the selected state.
            padding = view.getResources().getDimensionPixelSize(R.dimen.marker_icon_padding);
            offset = view.getResources().getDimensionPixelSize(R.dimen.marker_icon_selected_offset);
        }

        void setCategory(Category category) {
            icon.setImageResource(Categories.getIconResId(category));
        }

        void setLabel(String label) {
            text.setText(label);
        }

        void setVisited(boolean visited) {
            // Setting activated on both views switches any activated-state resources they use to
            // the visited look.
            icon.setActivated(visited);
            text.setActivated(visited);
        }

        void setSelected(boolean selected) {
            this.icon.setBackgroundResource(selected ? R.drawable.ic_poi_selected_back : R.drawable.ic_poi_back);

            // Vertical padding totals two paddings plus the offset in both states: with padding 8
            // and offset 4, selected gives 8 on top and 12 below, unselected gives 10 on every
            // side.
            if (selected) {
                this.icon.setPadding(padding, padding, padding, offset + padding);
            } else {
                int paddingFlat = padding + (offset / 2);
                this.icon.setPadding(paddingFlat, paddingFlat, paddingFlat, paddingFlat);
            }
        }

        View getView() {
            return view;
        }
    }
}
