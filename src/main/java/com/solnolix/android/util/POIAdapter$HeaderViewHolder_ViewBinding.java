/*
 * Connects a header row's two text views to its holder. The constructor finds the title and filter
 * views by id inside the given row view and stores them on the holder, and unbind later sets both
 * back to null.
 */
package com.solnolix.android.util;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnolix.android.R;

public class POIAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private POIAdapter.HeaderViewHolder target;

  public POIAdapter$HeaderViewHolder_ViewBinding(POIAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.filter = Utils.findRequiredViewAsType(source, R.id.filter, "field 'filter'", TextView.class);
  }

  @Override
  public void unbind() {
    POIAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.filter = null;
  }
}
