/*
 * Renders section header rows in the recents list, where every String item becomes one header.
 * isForViewType claims items by type, onCreateViewHolder inflates the header layout, and
 * onBindViewHolder sets the text and shows the top decoration except on the first row. Other
 * delegates in the same list must not use plain Strings for their items.
 */
package com.solnolix.android.ui.recents;

import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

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

public class RecentHeaderAdapterDelegate
        extends AbsListItemAdapterDelegate<String, Object, RecentHeaderAdapterDelegate.HeaderViewHolder> {

    private LayoutInflater inflater;

    RecentHeaderAdapterDelegate(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected boolean isForViewType(@NonNull Object item, @NonNull List<Object> items, int position) {
        // Any String claims this view type, whatever its content.
        return item instanceof String;
    }

    @NonNull
    @Override
    protected HeaderViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.list_header_recent, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull String item, @NonNull HeaderViewHolder holder, @NonNull List<Object> payloads) {
        holder.text.setText(item);
        // The top decoration is hidden only on the first row: a header at adapter position 0 gets
        // INVISIBLE, one at position 3 gets VISIBLE. INVISIBLE keeps the space, so header heights
        // match.
        holder.decorTop.setVisibility(holder.getAdapterPosition() > 0 ? VISIBLE : INVISIBLE);
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text)
        TextView text;
        @BindView(R.id.decor_top)
        View decorTop;
        @BindView(R.id.decor_bottom)
        View decorBottom;

        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
