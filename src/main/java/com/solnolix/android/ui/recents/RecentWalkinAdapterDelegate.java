/*
 * Renders one walk-in row in the recents list: the place title, the creation time, a circular
 * place image, an optional reward chip and an optional survey button. Binding stores the coupon
 * and survey as tags on their views. The click handlers read those tags back, record the selection
 * with Analytics and post a CouponSelectedEvent or SurveySelectedEvent on the default EventBus.
 * Unlike the list-item delegates, this one extends AdapterDelegate directly, so it receives the
 * whole list and a position and casts the item and holder itself.
 */
package com.solnolix.android.ui.recents;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.chip.Chip;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.solnolix.android.R;
import com.solnolix.android.data.event.CouponSelectedEvent;
import com.solnolix.android.data.event.SurveySelectedEvent;
import com.solnolix.android.data.model.Coupon;
import com.solnolix.android.data.model.Survey;
import com.solnolix.android.data.model.Walkin;
import com.solnolix.android.util.Analytics;
import com.solnolix.android.util.Lists;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class RecentWalkinAdapterDelegate extends AdapterDelegate<List<Object>> {

    /**
     * The context is kept, not just the inflater, because the Glide requests in onBindViewHolder
     * use it.
     */
    private Context context;
    private LayoutInflater inflater;

    /**
     * Medium date with short time in the default locale. One instance per delegate is reused for
     * every row.
     */
    private DateFormat format = SimpleDateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);

    RecentWalkinAdapterDelegate(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        // Only the item at the given position is checked; the rest of the list does not matter.
        return items.get(position) instanceof Walkin;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.list_item_recent, parent, false);
        return new WalkinViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // Both casts rely on isForViewType having claimed this position and on onCreateViewHolder
        // having built a WalkinViewHolder.
        Walkin walkin = (Walkin) items.get(position);
        WalkinViewHolder walkinHolder = (WalkinViewHolder) holder;

        walkinHolder.itemView.setTag(walkin);
        walkinHolder.title.setText(walkin.poi.title);
        // created is turned into a java.util.Date before formatting.
        walkinHolder.subtitle.setText(format.format(walkin.created.toDate()));
        // Hides the bottom decoration on the last row only: with 5 items, position 4 equals
        // Lists.size(items) - 1 and gets INVISIBLE, while positions 0 to 3 get VISIBLE.
        walkinHolder.decorBottom.setVisibility(position == Lists.size(items) - 1 ? INVISIBLE : VISIBLE);

        // Loads the place image as a bitmap, cropped to a circle. The placeholder shows while
        // loading, and the result cross-fades in.
        Glide.with(context)
                .asBitmap()
                .load(walkin.poi.image)
                .placeholder(R.drawable.recent_list_image_placeholder)
                .circleCrop()
                .transition(BitmapTransitionOptions.withCrossFade())
                .into(walkinHolder.image);

        // With a coupon, the chip is tagged, shown and labelled with the reward title before its
        // icon starts loading, so the text appears right away.
        if (walkin.coupon != null) {
            walkinHolder.reward.setTag(walkin.coupon);
            walkinHolder.reward.setVisibility(VISIBLE);
            walkinHolder.reward.setText(walkin.coupon.reward.title);

            // A CustomViewTarget on the chip lets Glide tie the request to that view, so a
            // recycled row's new request replaces the old one. The icon is shown only when a
            // drawable arrives, and it is hidden on failure or clear so a row never keeps a stale
            // or missing icon.
            Glide.with(context)
                    .asDrawable()
                    .load(walkin.coupon.reward.image)
                    .circleCrop()
                    .into(new CustomViewTarget<Chip, Drawable>(walkinHolder.reward) {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            walkinHolder.reward.setChipIconVisible(false);
                        }

                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            walkinHolder.reward.setChipIconVisible(true);
                            walkinHolder.reward.setChipIcon(resource);
                        }

                        @Override
                        protected void onResourceCleared(@Nullable Drawable placeholder) {
                            walkinHolder.reward.setChipIconVisible(false);
                        }
                    });
        } else {
            // GONE removes the chip from layout and from clicks; its tag may still hold an earlier
            // row's coupon, but a hidden chip cannot be tapped.
            walkinHolder.reward.setVisibility(GONE);
        }

        // The survey button follows the same tag-and-visibility pattern as the chip, without a
        // text or image.
        if (walkin.survey != null) {
            walkinHolder.survey.setTag(walkin.survey);
            walkinHolder.survey.setVisibility(VISIBLE);
        } else {
            walkinHolder.survey.setVisibility(GONE);
        }
    }

    /**
     * Holds the row views; the two click handlers depend on tags set in onBindViewHolder.
     */
    static class WalkinViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.subtitle)
        TextView subtitle;
        @BindView(R.id.decor_top)
        View decorTop;
        @BindView(R.id.decor_bottom)
        View decorBottom;
        @BindView(R.id.chip_reward)
        Chip reward;
        @BindView(R.id.action_survey)
        Button survey;

        WalkinViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.chip_reward)
        void onRewardSelected() {
            try {
                // If the tag holds something other than a Coupon, the cast fails and the click is
                // only logged, with no analytics and no event.
                Coupon coupon = (Coupon) reward.getTag();
                // Records the selection under "Recent Reward" with a null second argument and the
                // reward's slug as the value.
                Analytics.getInstance(itemView.getContext()).trackSelect("Recent Reward", null, coupon.reward.slug);

                EventBus.getDefault().post(new CouponSelectedEvent(coupon));
            } catch (ClassCastException e) {
                Timber.d(e, "View tag is not a Coupon.");
            }
        }

        @OnClick(R.id.action_survey)
        void onSurveySelected() {
            try {
                // this.survey is the button, which is not the same as the local Survey being
                // declared; an object of another type on the tag makes the cast fail and the click
                // is only logged.
                Survey survey = (Survey) this.survey.getTag();
                // Records the selection under "Recent Question" with the survey title as the
                // value.
                Analytics.getInstance(itemView.getContext()).trackSelect("Recent Question", null, survey.title);

                EventBus.getDefault().post(new SurveySelectedEvent(survey));
            } catch (ClassCastException e) {
                Timber.d(e, "View tag is not a Survey.");
            }
        }
    }
}
