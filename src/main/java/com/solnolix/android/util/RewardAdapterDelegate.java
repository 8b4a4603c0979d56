/*
 * Supplies the grid cell for Reward items in a delegate-based adapter. onCreateViewHolder inflates
 * the cell and attaches one click handler. onBindViewHolder fills the title, cost and image and
 * stores the reward as the cell's tag. The handler reads that tag on each tap, so it reports the
 * reward bound at that moment.
 */
package com.solnolix.android.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate;
import com.solnolix.android.R;
import com.solnolix.android.data.model.Reward;

import java.util.List;

public class RewardAdapterDelegate extends AbsListItemAdapterDelegate<Reward, Object, RewardAdapterDelegate.RewardViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * May be null, in which case taps are ignored.
     */
    private OnRewardClickListener listener;

    public interface OnRewardClickListener {
        void onRewardClick(View view, Reward reward);
    }

    public RewardAdapterDelegate(Context context, OnRewardClickListener listener) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    protected boolean isForViewType(Object item, List<Object> items, int position) {
        return item instanceof Reward;
    }

    @Override
    protected RewardViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.grid_item_reward, parent, false);
        RewardViewHolder holder = new RewardViewHolder(view);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The reward comes from the tag rather than a captured value because the holder is
                // reused for other rewards.
                Reward reward = (Reward)v.getTag();
                listener.onRewardClick(v, reward);
            }
        });
        return holder;
    }

    @Override
    protected void onBindViewHolder(Reward reward, RewardViewHolder viewHolder, List<Object> payloads) {
        // The click handler reads this tag, so it must be set before any tap can reach the
        // handler.
        viewHolder.itemView.setTag(reward);
        viewHolder.title.setText(reward.title);
        // The cost line formats the reward's points into a string resource.
        viewHolder.subtitle.setText(context.getString(R.string.coupon_cost_points, reward.points));
        // Glide shows the placeholder until the icon loads and crops the icon to fill the image
        // view. A later bind of the same view replaces the earlier request.
        Glide.with(context)
                .asBitmap()
                .load(reward.icon)
                .placeholder(R.drawable.coupon_list_image_placeholder)
                .transform(new CenterCrop())
                .transition(BitmapTransitionOptions.withCrossFade())
                .into(viewHolder.image);
    }

    static class RewardViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.root)
        View root;

        @BindView(R.id.image)
        ImageView image;

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.subtitle)
        TextView subtitle;

        RewardViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
