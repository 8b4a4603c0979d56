/*
 * Draws a profile list item of type PromosViewModel as a group of styled, non-clickable promo
 * chips, each with a title and an icon. Callers build each entry with TagViewModel.create()
 * followed by the chained title and icon setters, then wrap the list in a PromosViewModel.
 * isForViewType picks out those items, onCreateViewHolder inflates the row, and onBindViewHolder
 * rebuilds the chips from the bound list on every bind.
 */
package com.solnolix.android.ui.profile;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate;
import com.solnolix.android.R;
import com.solnolix.android.ui.widget.PromoChip;

import java.util.List;

/**
 * An {@link AbsListItemAdapterDelegate} for profile promo codes.
 */
public class ProfilePromosAdapterDelegate
    extends AbsListItemAdapterDelegate<ProfilePromosAdapterDelegate.PromosViewModel,
        Object, ProfilePromosAdapterDelegate.PromosViewHolder> {

    /**
     * A {@link RecyclerView.ViewHolder} for the promos list item.
     */
    static class PromosViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.chips) ChipGroup chips;

        PromosViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * A view model for a single promo tag.
     */
    public static class TagViewModel {
        /**
         * Set only through create() and the chained setters; icon stays 0 if icon is never called.
         */
        String title;
        int icon;

        private TagViewModel() {
            // prevent instantiation
        }

        public TagViewModel title(String title) {
            this.title = title;
            return this;
        }

        public TagViewModel icon(@DrawableRes int icon) {
            this.icon = icon;
            return this;
        }

        public static TagViewModel create() {
            return new TagViewModel();
        }
    }

    /**
     * A view model for promos.
     */
    public static class PromosViewModel {
        /**
         * This list is read on every bind and shown in order; an empty list gives an empty chip
         * group.
         */
        List<TagViewModel> promos;

        /**
         * Instantiates a new {@code PromosViewModel}.
         *
         * @param promos The tags for promos
         */
        public PromosViewModel(List<TagViewModel> promos) {
            this.promos = promos;
        }
    }

    private LayoutInflater inflater;
    /**
     * Applies the promo chip style to every chip built from it; it is created once in the
     * constructor and shared by all chips in all rows.
     */
    private ContextThemeWrapper wrapper;

    /**
     * The constructor is package-private, so classes in this package such as ProfileAdapter can
     * create the delegate.
     */
    ProfilePromosAdapterDelegate(@NonNull Context context) {
        inflater = LayoutInflater.from(context);
        this.wrapper = new ContextThemeWrapper(
                context, R.style.Widget_Bespot_Chip_Promo);
    }

    @Override
    protected boolean isForViewType(@NonNull Object item,
                                    @NonNull List<Object> items,
                                    int position) {
        return item instanceof PromosViewModel;
    }

    @NonNull
    @Override
    protected PromosViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        final View view = inflater.inflate(R.layout.profile_list_item_promos,
                parent,
                false);

        return new PromosViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull PromosViewModel item,
                                    @NonNull PromosViewHolder viewHolder,
                                    @NonNull List<Object> payloads) {
        // A recycled holder still holds its previous chips, so they are removed before the new
        // ones are added.
        viewHolder.chips.removeAllViewsInLayout();

        for (TagViewModel promo : item.promos) {
            // The chip is built from the themed wrapper rather than the row's context, so the
            // promo style applies.
            Chip promoBadge = new PromoChip(wrapper);
            promoBadge.setText(promo.title);
            promoBadge.setChipIconResource(promo.icon);
            promoBadge.setClickable(false);

            ViewGroup.LayoutParams params = new ChipGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            viewHolder.chips.addView(promoBadge, params);
        }
    }
}
