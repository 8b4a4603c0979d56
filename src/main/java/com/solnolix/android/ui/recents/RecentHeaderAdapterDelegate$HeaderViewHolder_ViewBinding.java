/*
 * Connects a HeaderViewHolder to its layout by finding the text TextView and the decor_top and
 * decor_bottom views under source and storing them in the holder. unbind clears all three fields.
 * Each lookup is required, so a layout missing any of these ids fails when the binding is built. A
 * second unbind throws.
 */
package com.solnolix.android.ui.recents;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnolix.android.R;
import com.solnolix.android.ui.recents.RecentHeaderAdapterDelegate.HeaderViewHolder;

public class RecentHeaderAdapterDelegate$HeaderViewHolder_ViewBinding implements Unbinder {
  private HeaderViewHolder target;

  @UiThread
  public RecentHeaderAdapterDelegate$HeaderViewHolder_ViewBinding(HeaderViewHolder target,
      View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    // The decoration views are kept as plain Views because the delegate only changes their
    // visibility.
    target.decorTop = Utils.findRequiredView(source, R.id.decor_top, "field 'decorTop'");
    target.decorBottom = Utils.findRequiredView(source, R.id.decor_bottom, "field 'decorBottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HeaderViewHolder target = this.target;
    // The first unbind sets target to null, so a repeat call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.decorTop = null;
    target.decorBottom = null;
  }
}
