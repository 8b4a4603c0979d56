/*
 * Connects a points grid cell's views to its holder. The constructor finds the count-animating
 * title and the plain subtitle by id in the cell view, and unbind nulls both, throwing if the
 * bindings were already cleared.
 */
package com.solnolix.android.util;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnolix.android.R;
import com.solnolix.android.ui.widget.CountAnimationTextView;

public class PointsAdapterDelegate$PointsViewHolder_ViewBinding implements Unbinder {
  private PointsAdapterDelegate.PointsViewHolder target;

  public PointsAdapterDelegate$PointsViewHolder_ViewBinding(
      PointsAdapterDelegate.PointsViewHolder target, View source) {
    this.target = target;

    // The title lookup checks for the CountAnimationTextView class, which the holder configures
    // right after binding.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CountAnimationTextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    PointsAdapterDelegate.PointsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subtitle = null;
  }
}
