/*
 * Renders the String entries of a mixed item list as section header cells, acting as one delegate
 * among others in an adapter-delegates adapter. The delegate claims each position whose item is a
 * String, inflates the header layout for it and sets the string as the cell's text. Items of any
 * other type are left to other delegates.
 */
package com.solnolix.android.util;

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

public class SectionHeaderAdapterDelegate extends AbsListItemAdapterDelegate<String, Object, SectionHeaderAdapterDelegate.SectionHeaderViewHolder> {

  private LayoutInflater inflater;

  public SectionHeaderAdapterDelegate(Context context) {
    this.inflater = LayoutInflater.from(context);
  }

  @Override
  protected boolean isForViewType(@NonNull Object item, @NonNull List<Object> items, int position) {
    // Any String item counts as a header, including an empty one. The position and the surrounding
    // list are not consulted.
    return item instanceof String;
  }

  @NonNull
  @Override
  protected SectionHeaderViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
    View v = inflater.inflate(R.layout.grid_item_header, parent, false);
    return new SectionHeaderViewHolder(v);
  }

  @Override
  protected void onBindViewHolder(@NonNull String item, @NonNull SectionHeaderViewHolder vh, @NonNull List<Object> payloads) {
    vh.text.setText(item);
  }

  static class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.text) TextView text;

    SectionHeaderViewHolder(View v) {
      super(v);
      ButterKnife.bind(this, v);
    }
  }
}
