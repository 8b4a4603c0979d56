package com.solnolix.android.ui.recents;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;
import com.solnolix.android.data.model.Walkin;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

/**
 * Lists walk-ins in the order given, with a date header row before each day's walk-ins.
 */
public class RecentsAdapter extends ListDelegationAdapter<List<Object>> {

    private OnItemClickListener listener;

    public RecentsAdapter(@NonNull Context context) {
        delegatesManager.addDelegate(new RecentHeaderAdapterDelegate(context))
                .addDelegate(new RecentWalkinAdapterDelegate(context));
        setItems(new ArrayList<>());
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Walkin walkin, int position);
    }

    /**
     * A new header is added whenever the day of created changes from the previous walk-in.
     */
    public void setData(List<Walkin> walkins) {
        List<Object> rows = new ArrayList<>();
        LocalDate day = null;
        if (walkins != null) {
            for (Walkin walkin : walkins) {
                LocalDate walkinDay = walkin.created.toLocalDate();
                if (!walkinDay.equals(day)) {
                    day = walkinDay;
                    rows.add(DateTimeFormat.mediumDate().print(walkin.created));
                }
                rows.add(walkin);
            }
        }
        setItems(rows);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // Walk-in rows carry their Walkin as the item view's tag; a click with no listener set
        // does nothing.
        if (holder instanceof RecentWalkinAdapterDelegate.WalkinViewHolder) {
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(v, (Walkin) v.getTag(), holder.getAdapterPosition());
                }
            });
        }
        return holder;
    }
}
