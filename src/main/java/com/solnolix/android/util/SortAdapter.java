/*
 * Feeds a spinner with the sort options from the pois_sort_by string array, in array order. The
 * closed spinner shows the label wrapped in the sort_by_item format string, while the open list
 * shows each label as it is. Each call inflates a new row. Header rows have their own text and
 * layouts and are chosen by view type.
 */
package com.solnolix.android.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solnolix.android.R;

public final class SortAdapter extends ArrayAdapter<CharSequence> {

  /**
   * These values match the constants of the same names in Sort.
   */
  public static final int SORT_BY_DISTANCE = 0;
  public static final int SORT_BY_POINTS = 1;
  public static final int SORT_BY_NAME = 2;

  private static final int VIEW_TYPE_HEADER = 0;
  private static final int VIEW_TYPE_ITEM = 1;

  private LayoutInflater inflater;

  public SortAdapter(Context context) {
    super(context, R.layout.list_item_sort, R.id.text, context.getResources().getStringArray(R.array.pois_sort_by));

    inflater = LayoutInflater.from(context);
  }

  @Override
  public CharSequence getItem(int position) {
    return super.getItem(position);
  }

  @Override
  public int getCount() {
    return super.getCount();
  }

  @Override
  public boolean isEnabled(int position) {
    return (getItemViewType(position) == VIEW_TYPE_ITEM);
  }

  @Override
  public int getItemViewType(int position) {
    // Every position reports the item type, so getView and getDropDownView build item rows and
    // isEnabled returns true for every position.
    return VIEW_TYPE_ITEM;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    return (getItemViewType(position) == VIEW_TYPE_HEADER) ? getHeaderView() : getItemView(position);
  }

  private View getHeaderView() {
    View view = inflater.inflate(R.layout.list_item_sort, null, false);
    TextView text = view.findViewById(R.id.text);
    text.setText(R.string.sort_by_header);

    return view;
  }

  private View getItemView(int position) {
    View view = inflater.inflate(R.layout.list_item_sort, null, false);
    TextView text = view.findViewById(R.id.text);
    // The option label is the single format argument of sort_by_item.
    text.setText(getContext().getString(R.string.sort_by_item, getItem(position)));

    return view;
  }

  @Override
  public View getDropDownView(int position, View convertView, ViewGroup parent) {
    return (getItemViewType(position) == VIEW_TYPE_HEADER) ? getHeaderDropDownView() : getItemDropDownView(position);
  }

  private View getHeaderDropDownView() {
    // In the open list, a header uses the list_header_sort layout, unlike the closed-state header.
    View view = inflater.inflate(R.layout.list_header_sort, null, false);
    TextView text = view.findViewById(R.id.text);
    text.setText(R.string.sort_by_header);

    return view;
  }

  private View getItemDropDownView(int position) {
    View view = inflater.inflate(R.layout.list_item_sort, null, false);
    TextView text = view.findViewById(R.id.text);
    text.setText(getItem(position));

    return view;
  }
}
