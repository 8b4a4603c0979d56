/*
 * Draws a profile list item of type InterestsViewModel as a group of non-clickable chips, one for
 * each tag title. The delegate manager calls isForViewType to decide which items this delegate
 * handles. It calls onCreateViewHolder once for each new row view, and onBindViewHolder each time
 * a row, new or recycled, is shown with an item.
 */
package com.solnolix.android.ui.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate;
import com.solnolix.android.R;
import com.solnolix.android.data.model.Tag;

import java.util.List;

/**
 * An {@link AbsListItemAdapterDelegate} for profile interests.
 */
public class ProfileInterestsAdapterDelegate
    extends AbsListItemAdapterDelegate<ProfileInterestsAdapterDelegate.InterestsViewModel,
        Object, ProfileInterestsAdapterDelegate.InterestsViewHolder> {

    /**
     * A {@link RecyclerView.ViewHolder} for the interests list item.
     */
    static class InterestsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.chips) ChipGroup chips;

        InterestsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * A view model for interests.
     */
    public static class InterestsViewModel {
        /**
         * This list is read on every bind and its items are shown in order; an empty list gives an
         * empty chip group.
         */
        List<Tag> interests;

        /**
         * Instantiates a new {@code InterestsViewModel}.
         *
         * @param interests The tags for interests
         */
        public InterestsViewModel(List<Tag> interests) {
            this.interests = interests;
        }
    }

    private LayoutInflater inflater;

    public ProfileInterestsAdapterDelegate(@NonNull Context context) {
        // The inflater is taken once from the constructor's context and reused for every row.
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected boolean isForViewType(@NonNull Object item,
                                    @NonNull List<Object> items,
                                    int position) {
        return item instanceof InterestsViewModel;
    }

    @NonNull
    @Override
    protected InterestsViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        final View view = inflater.inflate(R.layout.profile_list_item_interests,
                parent,
                false);

        return new InterestsViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull InterestsViewModel item,
                                    @NonNull InterestsViewHolder viewHolder,
                                    @NonNull List<Object> payloads) {
        // A recycled holder still holds the chips of its previous item. Clearing them first stops
        // chips from piling up, so binding 3 tags after 5 leaves 3 chips, not 8.
        viewHolder.chips.removeAllViewsInLayout();

        for (Tag interest : item.interests) {
            // Each chip uses the row's context, so it takes the row's theme.
            Chip interestChip = new Chip(viewHolder.itemView.getContext());
            interestChip.setText(interest.title);
            interestChip.setClickable(false);

            ViewGroup.LayoutParams params = new ChipGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            viewHolder.chips.addView(interestChip, params);
        }
    }
}
