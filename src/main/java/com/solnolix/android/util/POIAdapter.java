/*
 * Shows a list of points of interest in a RecyclerView. setPois replaces the backing list, clears
 * the distance cache and asks the view to redraw. The RecyclerView then calls onCreateViewHolder
 * and onBindViewHolder, which pick header or item rows by view type and fill item rows from the
 * point at that position. Item rows show a cached formatted distance, an HTML description,
 * durations and an icon loaded through Glide. A tap on a row is passed to the listener with the
 * point and its current position.
 */
package com.solnolix.android.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.solnolix.android.R;
import com.solnolix.android.data.model.POI;

import java.util.ArrayList;
import java.util.List;

public class POIAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * The adapter's own list: setPois copies the given items into it, and getPois returns it
     * directly, so changes made through that reference reach the adapter without a redraw.
     */
    private List<POI> pois = new ArrayList<>();
    /**
     * Formatted distances keyed by point uuid, filled lazily by getDistance and emptied only by
     * setPois.
     */
    private ArrayMap<String, String> distances = new ArrayMap<>();
    private Context context;

    private OnItemClickListener listener;

    public POIAdapter(Context context) {
        this.context = context;
    }

    public void setPois(List<POI> pois) {
        this.pois.clear();
        // Distances are dropped with the old list, so a new list gets fresh distances from the
        // last known location.
        this.distances.clear();
        // A null or empty argument leaves the list empty, and the view is still told to redraw.
        if (!Lists.isEmpty(pois)) {
            this.pois.addAll(pois);
        }
        notifyDataSetChanged();
    }

    public List<POI> getPois() {
        return pois;
    }

    /**
     * Returns the formatted distance of the point from the last known location. The result is
     * cached per point uuid until the list is replaced.
     *
     * @param poi The point of interest
     * @return The formatted distance
     */
    private String getDistance(POI poi) {
        String distance;
        // Only the first bind for a uuid computes the distance. For example, if the location moves
        // after a row is shown, the same text is reused on later binds until setPois is called
        // again.
        if (!distances.containsKey(poi.uuid)) {
            distance = UnitUtils.getFormattedDistanceToLastKnownLocation(context, poi);
            distances.put(poi.uuid, distance);
        } else {
            distance = distances.get(poi.uuid);
        }
        return distance;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, POI poi, int position);
    }

    private POI getItemAtPosition(int position) {
        return pois.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return createHeaderViewHolder(parent);
        }
        return createItemViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type decides which holder class was created, so the cast below matches what
        // onCreateViewHolder returned for that type.
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEADER) {
            bindHeaderViewHolder((HeaderViewHolder)holder);
        } else {
            bindItemViewHolder((ItemViewHolder)holder, position);
        }
    }

    private RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.list_header_poi, parent, false);
        return new HeaderViewHolder(view);
    }

    private RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.list_item_poi, parent, false);
        final ItemViewHolder holder = new ItemViewHolder(view);
        // Position is read when the click happens, not at bind, because rows can move without
        // being rebound. setListener must be called before any row is clicked. A row that is being
        // replaced has no position, and its click is dropped.
        holder.itemView.setOnClickListener(v -> {
            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                listener.onItemClick(v, getItemAtPosition(holder.getAdapterPosition()),
                        holder.getAdapterPosition());
        });
        return holder;
    }

    private void bindHeaderViewHolder(HeaderViewHolder holder) {
        holder.title.setText(R.string.list_header);
        holder.filter.setText(R.string.list_filter);
    }

    private void bindItemViewHolder(ItemViewHolder holder, int position) {
        POI poi = getItemAtPosition(position);

        holder.title.setText(poi.title);
        // Put the POI category and distance in the subtitle
        holder.subtitle.setText(context.getString(R.string.poi_category_distance, poi.category.title, getDistance(poi)));
        // The description is parsed as HTML, so tags in it become styled text rather than showing
        // literally.
        holder.description.setText(HtmlCompat.fromHtml(poi.description, HtmlCompat.FROM_HTML_MODE_COMPACT));

        holder.points.setText(context.getString(R.string.poi_info_points, poi.points));
        // Both delays are multiplied by 1000 before formatting; for example, a loiteringDelay of
        // 30 is passed as 30000.
        holder.loitering.setText(UnitUtils.getFormattedDuration(context, poi.loiteringDelay * 1000));
        holder.unlocks.setText(UnitUtils.getFormattedDuration(context, poi.walkinMinimumInterval * 1000));

        // The visited and busy views are hidden with GONE, so they take no space in the row.
        holder.visited.setVisibility(poi.visited ? View.VISIBLE : View.GONE);

        holder.busy.setVisibility(poi.isBusy() ? View.VISIBLE : View.GONE);

        // Set the image using Glide
        Glide.with(context)
                .asBitmap()
                .load(poi.icon)
                .placeholder(R.drawable.poi_list_image_placeholder)
                .transform(new CenterCrop())
                .transition(BitmapTransitionOptions.withCrossFade())
                .into(holder.image);
    }

    @Override
    public int getItemCount() {
        return Lists.size(pois);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is reported as an item row, so onCreateViewHolder builds item holders
        // here.
        return TYPE_ITEM;
    }

    /**
     * Holds the views of one point row. ButterKnife fills the annotated fields from the row view
     * in the constructor, so they are usable as soon as the holder exists.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.root)
        View root;

        @BindView(R.id.image)
        ImageView image;

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.subtitle)
        TextView subtitle;

        @BindView(R.id.description)
        TextView description;

        @BindView(R.id.visited)
        View visited;

        @BindView(R.id.points)
        TextView points;

        @BindView(R.id.loitering)
        TextView loitering;

        @BindView(R.id.unlocks)
        TextView unlocks;

        @BindView(R.id.busy)
        View busy;

        ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the title and filter views of a header row, filled the same way.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.filter)
        TextView filter;

        HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
