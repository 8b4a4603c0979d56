/*
 * Supplies the coupon cell type for a list adapter built from delegates, claiming only Coupon
 * items in a mixed list. It inflates the grid cell, shows the reward title, the time left until
 * expiry and the reward icon, and forwards taps to a listener. Each holder keeps its bound coupon
 * in the item view's tag, which the click handler reads back.
 */
package com.solnolix.android.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate;
import com.solnolix.android.R;
import com.solnolix.android.data.model.Coupon;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Duration;

public class CouponAdapterDelegate extends AbsListItemAdapterDelegate<Coupon, Object, CouponAdapterDelegate.CouponViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * May be null, in which case taps are ignored.
     */
    private OnCouponClickListener listener;

    public CouponAdapterDelegate(Context context, OnCouponClickListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    protected boolean isForViewType(@NonNull Object item, @NonNull List<Object> items, int position) {
        return item instanceof Coupon;
    }

    @NonNull
    @Override
    protected CouponViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.grid_item_coupon, parent, false);
        CouponViewHolder viewHolder = new CouponViewHolder(root);

        // One click handler per holder, set once at creation. It reads the coupon from the tag on
        // each click, so a recycled holder reports whichever coupon it was last bound to.
        viewHolder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                Coupon coupon = (Coupon) view.getTag();
                listener.onCouponClick(view, coupon);
            }
        });

        return viewHolder;
    }

    @Override
    protected void onBindViewHolder(@NonNull Coupon coupon, @NonNull CouponViewHolder holder, @NonNull List<Object> payloads) {
        // The click handler set in onCreateViewHolder finds the coupon only through this tag, so
        // the tag must be set on every bind.
        holder.itemView.setTag(coupon);
        holder.title.setText(coupon.reward.title);

        DateTime now = new DateTime();
        // Time left is expiry minus now. A coupon expiring two hours from now gives 7,200,000 ms,
        // which is formatted into the expiration text; an already expired coupon gives a negative
        // duration.
        Duration duration = new Duration(now.getMillis(), coupon.expires.getMillis());
        holder.subtitle.setText(context.getString(R.string.coupon_list_expiration, UnitUtils.getFormattedDuration(context, duration.getMillis())));

        // Loads the reward icon as a bitmap, showing the placeholder meanwhile, cropped to fill
        // the cell and faded in.
        Glide.with(context)
            .asBitmap()
            .load(coupon.reward.icon)
            .placeholder(R.drawable.coupon_list_image_placeholder)
            .transform(new CenterCrop())
            .transition(BitmapTransitionOptions.withCrossFade())
            .into(holder.image);
    }

    static class CouponViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.root)
        View root;

        @BindView(R.id.image)
        ImageView image;

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.subtitle)
        TextView subtitle;

        CouponViewHolder(@NonNull View view) {
            super(view);
            // Fills the four annotated fields through the generated binding class.
            ButterKnife.bind(this, view);
        }

    }

    public interface OnCouponClickListener {

        void onCouponClick(View view, Coupon coupon);

    }

}
