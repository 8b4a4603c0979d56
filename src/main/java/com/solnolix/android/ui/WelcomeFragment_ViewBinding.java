/*
 * Connects a WelcomeFragment to its inflated view. The constructor looks up the three display
 * views and the next button inside the given root and sends button clicks to the fragment's
 * onActionNext. unbind removes all of those references.
 */
package com.solnolix.android.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnolix.android.R;

public class WelcomeFragment_ViewBinding implements Unbinder {
  private WelcomeFragment target;

  private View actionNextView;

  public WelcomeFragment_ViewBinding(final WelcomeFragment target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has another type, so a mismatch
    // shows up as soon as the view is bound.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
    actionNextView = Utils.findRequiredView(source, R.id.action_next, "method 'onActionNext'");
    // The debouncing listener ignores a click that comes too soon after another.
    actionNextView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionNext();
      }
    });
  }

  @Override
  public void unbind() {
    WelcomeFragment target = this.target;
    // Calling unbind a second time throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mTitle = null;
    target.mDescription = null;

    actionNextView.setOnClickListener(null);
    actionNextView = null;
  }
}
