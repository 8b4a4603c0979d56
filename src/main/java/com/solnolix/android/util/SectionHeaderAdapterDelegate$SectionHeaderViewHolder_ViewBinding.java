/*
 * Fills and clears the single text field of a
 * SectionHeaderAdapterDelegate.SectionHeaderViewHolder. The constructor finds the view with id
 * text under the root and requires it to be a TextView. unbind sets the field to null and throws
 * if it is called a second time.
 */
package com.solnolix.android.util;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnolix.android.R;

public class SectionHeaderAdapterDelegate$SectionHeaderViewHolder_ViewBinding implements Unbinder {
  private SectionHeaderAdapterDelegate.SectionHeaderViewHolder target;

  public SectionHeaderAdapterDelegate$SectionHeaderViewHolder_ViewBinding(SectionHeaderAdapterDelegate.SectionHeaderViewHolder target,
      View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    SectionHeaderAdapterDelegate.SectionHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
