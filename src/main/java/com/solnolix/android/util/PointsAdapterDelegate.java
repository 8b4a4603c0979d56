/*
 * Supplies the grid cell for Points items in a delegate-based adapter. isForViewType claims any
 * Points item, onCreateViewHolder inflates the cell and sets up its counting title, and
 * onBindViewHolder picks a status text and animates the value.
 */
package com.solnolix.android.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate;
import com.solnolix.android.R;
import com.solnolix.android.data.model.Points;
import com.solnolix.android.ui.widget.CountAnimationTextView;

import java.text.NumberFormat;
import java.util.List;

public class PointsAdapterDelegate extends AbsListItemAdapterDelegate<Points, Object, PointsAdapterDelegate.PointsViewHolder> {

    private LayoutInflater inflater;

    /**
     * One formatter is shared by every instance and holder. Each constructor turns grouping off on
     * it, so 12345 is shown as 12345, not with a separator.
     */
    private static NumberFormat POINT_FORMAT = NumberFormat.getNumberInstance();

    public PointsAdapterDelegate(Context context) {
        super();
        this.inflater = LayoutInflater.from(context);
        POINT_FORMAT.setGroupingUsed(false);
    }

    @Override
    protected boolean isForViewType(Object item, List<Object> items, int position) {
        return item instanceof Points;
    }

    @Override
    protected PointsViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.grid_item_points, parent, false);
        return new PointsViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(Points points, PointsViewHolder viewHolder, List<Object> payloads) {
        // Any status other than NONE or ENOUGH, including NOT_ENOUGH, falls through to the
        // not-enough text.
        if (points.status == Points.Status.NONE) {
            viewHolder.subtitle.setText(R.string.reward_points_none);
        } else if (points.status == Points.Status.ENOUGH) {
            viewHolder.subtitle.setText(R.string.reward_points_enough);
        } else {
            viewHolder.subtitle.setText(R.string.reward_points_not_enough);
        }
        // The count restarts from 0 on every bind, so rebinding the same cell replays the
        // animation.
        viewHolder.title.countAnimation(0, points.value);
    }

    static class PointsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title)
        CountAnimationTextView title;

        @BindView(R.id.subtitle)
        TextView subtitle;

        PointsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Set once per holder: numbers use the shared formatter and count up over 400
            // milliseconds, speeding up toward the end.
            this.title.setNumberFormat(POINT_FORMAT);
            this.title.setInterpolator(new AccelerateInterpolator());
            this.title.setAnimationDuration(400);
        }
    }
}
