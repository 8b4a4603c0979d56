/*
 * Connects a WalkinDialogFragment to its layout: the constructor fills the fragment's five view
 * fields and attaches debounced click listeners to the win-more, show and dismiss buttons, each
 * forwarding to the matching fragment method. unbind, allowed once, clears the fields and removes
 * the listeners.
 */
package com.solnolix.android.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnolix.android.R;

public class WalkinDialogFragment_ViewBinding implements Unbinder {
  private WalkinDialogFragment target;

  /**
   * These three hold the buttons so unbind can remove their listeners; only win-more is also
   * stored on the fragment.
   */
  private View actionWinMoreView;

  private View actionShowView;

  private View actionDismissView;

  @UiThread
  public WalkinDialogFragment_ViewBinding(final WalkinDialogFragment target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mPoints = Utils.findRequiredViewAsType(source, R.id.points, "field 'mPoints'", TextView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    View view;
    // The win-more view is both a field and a click target, so one lookup feeds both, and the
    // description names both for the missing-view error.
    view = Utils.findRequiredView(source, R.id.action_win_more, "field 'mActionWinMore' and method 'onActionWinMore'");
    target.mActionWinMore = view;
    actionWinMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionWinMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_show, "method 'onActionShow'");
    actionShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionShow();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_dismiss, "method 'onActionDismiss'");
    actionDismissView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionDismiss();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalkinDialogFragment target = this.target;
    // target is cleared before anything else, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mPoints = null;
    target.mMessage = null;
    target.mImage = null;
    target.mActionWinMore = null;

    // Removing the listeners keeps the buttons from calling into the fragment after its fields are
    // nulled.
    actionWinMoreView.setOnClickListener(null);
    actionWinMoreView = null;
    actionShowView.setOnClickListener(null);
    actionShowView = null;
    actionDismissView.setOnClickListener(null);
    actionDismissView = null;
  }
}
