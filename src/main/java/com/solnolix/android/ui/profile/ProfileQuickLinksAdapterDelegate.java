/*
 * Draws a profile list item of type QuickLinkViewModel as a row with a title, an optional badge,
 * and an optional click action. Callers build each item with create() followed by the chained
 * title, badge and listener setters. onCreateViewHolder gives every new row one click handler.
 * onBindViewHolder stores the current item as the row's tag, and the click handler reads that tag,
 * so each click reaches the listener of the item shown at that moment.
 */
package com.solnolix.android.ui.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate;
import com.solnolix.android.R;

import java.util.List;

/**
 * An {@link AbsListItemAdapterDelegate} for profile quick links.
 */
public class ProfileQuickLinksAdapterDelegate
    extends AbsListItemAdapterDelegate<ProfileQuickLinksAdapterDelegate.QuickLinkViewModel,
        Object, ProfileQuickLinksAdapterDelegate.QuickLinkViewHolder> {

    /**
     * A listener for click events from implementations of the delegate.
     */
    public interface OnItemClickListener {
        /**
         * Called when the quick link is clicked.
         */
        void onItemClick();
    }

    /**
     * A {@link RecyclerView.ViewHolder} for a quick link.
     */
    static class QuickLinkViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.root) View root;
        @BindView(R.id.title) TextView title;
        @BindView(R.id.badge) TextView badge;

        QuickLinkViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * A view model for a quick link.
     */
    public static class QuickLinkViewModel {
        /**
         * All three fields start null. A null listener makes the row disabled and unclickable, and
         * a null badge hides the badge view.
         */
        String title = null;
        String badge = null;
        OnItemClickListener listener = null;

        /**
         * Instances come only from create().
         */
        private QuickLinkViewModel() {
            // prevent instantiation
        }

        public static QuickLinkViewModel create() {
            return new QuickLinkViewModel();
        }

        public QuickLinkViewModel title(String title) {
            this.title = title;
            return this;
        }

        public QuickLinkViewModel badge(String badge) {
            this.badge = badge;
            return this;
        }

        public QuickLinkViewModel listener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }
    }

    private LayoutInflater inflater;

    ProfileQuickLinksAdapterDelegate(@NonNull Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected boolean isForViewType(@NonNull Object item,
                                    @NonNull List<Object> items,
                                    int position) {
        return item instanceof QuickLinkViewModel;
    }

    @NonNull
    @Override
    protected QuickLinkViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        final View view = inflater.inflate(R.layout.profile_list_item_quick_link,
                parent,
                false);

        // handle item click
        QuickLinkViewHolder holder = new QuickLinkViewHolder(view);
        // The handler is set once per holder and looks up the most recently bound view model from
        // the tag, so it stays correct as the holder is recycled.
        holder.itemView.setOnClickListener(v -> {
            QuickLinkViewModel viewModel = (QuickLinkViewModel) v.getTag();
            // A row whose item has no listener does nothing when clicked.
            if (viewModel.listener != null) {
                viewModel.listener.onItemClick();
            }
        });

        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull QuickLinkViewModel item,
                                    @NonNull QuickLinkViewHolder viewHolder,
                                    @NonNull List<Object> payloads) {
        // save view model to item view as a tag
        viewHolder.itemView.setTag(item);
        // The tag set just above is what the click handler reads, so it must be set on every bind.
        viewHolder.title.setText(item.title);
        // The enabled and clickable states follow whether a listener exists, so a link without a
        // listener looks and acts inert.
        viewHolder.title.setEnabled(item.listener != null);
        viewHolder.root.setEnabled(item.listener != null);
        viewHolder.root.setClickable(item.listener != null);

        // add a badge
        if (item.badge != null) {
            // Both branches set the visibility because a recycled holder may still show an earlier
            // badge; for example, a row bound with badge "2" and then with none hides the badge.
            viewHolder.badge.setText(item.badge);
            viewHolder.badge.setVisibility(View.VISIBLE);
        } else {
            viewHolder.badge.setVisibility(View.GONE);
        }
    }
}
