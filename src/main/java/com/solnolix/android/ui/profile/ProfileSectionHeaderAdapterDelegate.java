/*
 * Draws a section header row made of a title and an optional action button. onBindViewHolder
 * stores the view model as the row's tag. A click on the button reaches onAction, which reads that
 * tag back to find the model's listener, so a row must be bound before its button can do anything.
 * A model built with only a title leaves action and listener null, which hides the button.
 */
package com.solnolix.android.ui.profile;

import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate;
import com.solnolix.android.R;

import java.util.List;

public class ProfileSectionHeaderAdapterDelegate
        extends AbsListItemAdapterDelegate<ProfileSectionHeaderAdapterDelegate.SectionHeaderViewModel, Object, ProfileSectionHeaderAdapterDelegate.SectionHeaderViewHolder> {

    private LayoutInflater inflater;

    /**
     * Unlike the other profile delegates, this constructor is public.
     */
    public ProfileSectionHeaderAdapterDelegate(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected boolean isForViewType(@NonNull Object item, @NonNull List<Object> items, int position) {
        return item instanceof SectionHeaderViewModel;
    }

    @NonNull
    @Override
    protected SectionHeaderViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.profile_list_item_section_header, parent, false);
        return new SectionHeaderViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull SectionHeaderViewModel item, @NonNull SectionHeaderViewHolder holder, @NonNull List<Object> payloads) {
        // The tag is the only link from the holder's click handler back to the current model.
        // Rebinding a recycled row replaces it, so clicks always reach the latest item.
        holder.itemView.setTag(item);
        holder.title.setText(item.title);

        // INVISIBLE rather than GONE keeps the button's space, so the header's height and title
        // layout stay the same whether or not an action is shown.
        if (item.action != null) {
            holder.action.setText(item.action);
            holder.action.setVisibility(VISIBLE);
        } else {
            holder.action.setVisibility(INVISIBLE);
        }
    }

    static class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.action)
        Button action;

        SectionHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Runs through the debounced click listener set up when the holder is bound to its views.
         */
        @OnClick(R.id.action)
        void onAction() {
            // The cast holds because onBindViewHolder stores a SectionHeaderViewModel as the tag.
            // A null listener makes the click do nothing.
            SectionHeaderViewModel model = (SectionHeaderViewModel) itemView.getTag();
            if (model.listener != null) {
                model.listener.onItemClick();
            }
        }
    }

    /**
     * Holds one header's data; the fields are public and can be changed after construction.
     */
    public static class SectionHeaderViewModel {
        public String title;
        public String action;
        public OnItemClickListener listener;

        public SectionHeaderViewModel(String title) {
            this.title = title;
        }

        /**
         * Action text and listener are set independently. An action with a null listener shows a
         * button whose clicks do nothing, and a listener with a null action is never reached
         * because the button is hidden.
         */
        public SectionHeaderViewModel(String title, String action, OnItemClickListener listener) {
            this.title = title;
            this.action = action;
            this.listener = listener;
        }
    }

    /**
     * Takes no arguments; the model it was created for is what tells the caller which section was
     * clicked.
     */
    public interface OnItemClickListener {
        void onItemClick();
    }
}
