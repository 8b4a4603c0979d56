/*
 * Renders a RecentsViewModel from a mixed Object list as a row that holds its own RecyclerView of
 * walk-ins. The outer adapter calls isForViewType to find the row's owner, onCreateViewHolder to
 * inflate the layout, and onBindViewHolder to fill it. Each bind gives the inner list a new
 * RecentsAdapter. Choosing a walk-in in that list is not reported to a caller; it is posted as a
 * RecentSelectedEvent on the default EventBus.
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

import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate;
import com.solnolix.android.R;
import com.solnolix.android.data.event.RecentSelectedEvent;
import com.solnolix.android.data.model.Walkin;
import com.solnolix.android.ui.recents.RecentsAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProfileRecentsAdapterDelegate
        extends AbsListItemAdapterDelegate<ProfileRecentsAdapterDelegate.RecentsViewModel, Object, ProfileRecentsAdapterDelegate.RecentsViewHolder> {

    private LayoutInflater inflater;

    /**
     * The inflater is built once from the given context and reused for every row this delegate
     * creates.
     */
    ProfileRecentsAdapterDelegate(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected boolean isForViewType(@NonNull Object item, @NonNull List<Object> items, int position) {
        return item instanceof RecentsViewModel;
    }

    @NonNull
    @Override
    protected RecentsViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.profile_list_item_recents, parent, false);
        return new RecentsViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecentsViewModel item, @NonNull RecentsViewHolder holder, @NonNull List<Object> payloads) {
        // A fresh inner adapter on every bind means a recycled row never keeps the previous item's
        // walk-ins or listener.
        RecentsAdapter adapter = new RecentsAdapter(holder.itemView.getContext());
        // Whoever subscribes to RecentSelectedEvent on the default bus handles the selection; data
        // is the item the inner adapter reports as chosen.
        adapter.setListener((view, data, index) -> EventBus.getDefault().post(new RecentSelectedEvent(data)));
        adapter.setData(item.recents);
        holder.recycler.setAdapter(adapter);
    }

    static class RecentsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.recycler)
        RecyclerView recycler;

        RecentsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // With nested scrolling off, the inner list does not take part in nested scrolling
            // with its parent.
            recycler.setNestedScrollingEnabled(false);
        }
    }

    /**
     * Wraps the walk-in list for one row; the list reference is stored as given and handed
     * straight to the inner adapter's setData.
     */
    public static class RecentsViewModel {
        List<Walkin> recents;

        public RecentsViewModel(List<Walkin> recents) {
            this.recents = recents;
        }
    }
}
