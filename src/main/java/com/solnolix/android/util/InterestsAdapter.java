/*
 * Shows tags as checkboxes in a RecyclerView and tracks which are checked. Check state lives in a
 * SparseBooleanArray keyed by row position: each holder reports taps through the shared listener,
 * which writes into that array, and onBindViewHolder reads it back when a row is shown. setData
 * replaces the tags and forgets all checks, so setSelectedTagIds must come after it. The getters
 * then map checked positions back to tag uuids or titles in list order.
 */
package com.solnolix.android.util;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.solnolix.android.R;
import com.solnolix.android.data.model.Tag;

import java.util.ArrayList;
import java.util.List;

public class InterestsAdapter extends RecyclerView.Adapter<InterestsAdapter.InterestViewHolder> {

    private List<Tag> data;
    private LayoutInflater inflater;

    /**
     * Positions missing from the array read as false.
     */
    private SparseBooleanArray checks = new SparseBooleanArray();
    private OnItemCheckedChangeListener listener = (position, isChecked) -> checks.put(position, isChecked);

    public InterestsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public synchronized void setData(List<Tag> data) {
        this.data = data;
        // Checks are position-based, so they would point at the wrong tags once the list changes.
        this.checks.clear();
        this.notifyDataSetChanged();
    }

    public synchronized void setSelectedTagIds(List<String> tagIds) {
        if (!Lists.isEmpty(tagIds) && !Lists.isEmpty(this.data)) {
            int size = Lists.size(this.data);
            for (int i = 0; i < size; i ++) {
                // Only sets rows to checked and never unchecks others; for data [A, B, C] and
                // tagIds holding C's uuid, only position 2 becomes true and only that row is
                // redrawn.
                if (tagIds.indexOf(data.get(i).uuid) >= 0) {
                    checks.put(i, true);
                    this.notifyItemChanged(i);
                }
            }
        }
    }

    public synchronized List<String> getSelectedTagIds() {
        List<String> tagIds = new ArrayList<>();
        if (!Lists.isEmpty(this.data)) {
            int size = Lists.size(this.data);
            for (int i = 0; i < size; i++) {
                if (checks.get(i)) {
                    tagIds.add(this.data.get(i).uuid);
                }
            }
        }
        return tagIds;
    }

    public synchronized List<String> getSelectedTagNames() {
        List<String> tagNames= new ArrayList<>();
        if (!Lists.isEmpty(this.data)) {
            int size = Lists.size(this.data);
            for (int i = 0; i < size; i++) {
                if (checks.get(i)) {
                    tagNames.add(this.data.get(i).title);
                }
            }
        }
        return tagNames;
    }

    @Override
    public InterestsAdapter.InterestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_interest, parent, false);
        // Every holder shares this one listener, so all rows write into the same checks array.
        return new InterestViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(InterestsAdapter.InterestViewHolder holder, int position) {
        Tag tag = data.get(position);
        holder.check.setText(tag.title);
        holder.check.setChecked(checks.get(position));
    }

    @Override
    public int getItemCount() {
        return Lists.size(data);
    }

    static class InterestViewHolder extends RecyclerView.ViewHolder {

        private OnItemCheckedChangeListener listener;

        @BindView(R.id.check)
        CheckBox check;

        InterestViewHolder(View itemView, OnItemCheckedChangeListener listener) {
            super(itemView);
            this.listener = listener;
            ButterKnife.bind(this, itemView);
        }

        @OnCheckedChanged(R.id.check)
        void onCheck(boolean isChecked) {
            // The current adapter position is the key the checks array uses for this row.
            listener.onItemCheckedChange(this.getAdapterPosition(), isChecked);
        }
    }

    interface OnItemCheckedChangeListener {
        public void onItemCheckedChange(int position, boolean isChecked);
    }
}
