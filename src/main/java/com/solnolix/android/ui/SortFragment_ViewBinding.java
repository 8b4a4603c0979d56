/*
 * Binds SortFragment's radio group and routes clicks on the close and apply buttons to
 * onActionClose and onActionApply. The group and both buttons must exist in the source view. The
 * click listeners are debounced, so a rapid second tap does not run an action twice. unbind clears
 * the field, detaches both listeners and drops the fragment reference; a second call throws.
 */
package com.solnolix.android.ui;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnolix.android.R;

public class SortFragment_ViewBinding implements Unbinder {

  private SortFragment target;

  private View actionCloseView;

  private View actionApplyView;

  public SortFragment_ViewBinding(final SortFragment target, View source) {
    this.target = target;

    target.mSort = Utils.findRequiredViewAsType(source, R.id.sort, "field 'mSort'", RadioGroup.class);
    actionCloseView = Utils.findRequiredView(source, R.id.action_close, "method 'onActionClose'");
    actionCloseView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClose();
      }
    });
    actionApplyView = Utils.findRequiredView(source, R.id.action_apply, "method 'onActionApply'");
    actionApplyView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionApply();
      }
    });
  }

  @Override
  public void unbind() {
    SortFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSort = null;

    // Detaching the listeners stops the button views from keeping the fragment reachable after
    // unbind.
    actionCloseView.setOnClickListener(null);
    actionCloseView = null;
    actionApplyView.setOnClickListener(null);
    actionApplyView = null;
  }
}
