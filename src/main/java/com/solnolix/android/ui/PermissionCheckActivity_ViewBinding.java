/*
 * Connects a PermissionCheckActivity to its views: the constructor looks up the content view and
 * the request button, then routes button clicks to the activity's onRequestPermissionClick. unbind
 * reverses both steps. The one-argument constructor searches the window's decor view, so the
 * activity's content must already be set or the lookups throw.
 */
package com.solnolix.android.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnolix.android.R;

/**
 * Binds PermissionCheckActivity's content view and its request button; both are required.
 */
public class PermissionCheckActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private PermissionCheckActivity target;

  /**
   * Kept so unbind can detach the listener from the same button it was attached to.
   */
  private View requestPermissionView;

  @UiThread
  public PermissionCheckActivity_ViewBinding(PermissionCheckActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PermissionCheckActivity_ViewBinding(final PermissionCheckActivity target, View source) {
    this.target = target;

    View view;
    target.mContent = Utils.findRequiredView(source, R.id.content, "field 'mContent'");
    view = Utils.findRequiredView(source, R.id.action_request_permission, "method 'onRequestPermissionClick'");
    requestPermissionView = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread has posted
    // its re-enable step, so a double tap reaches the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRequestPermissionClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionCheckActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;

    // Removing the listener drops the anonymous listener's hold on the old activity.
    requestPermissionView.setOnClickListener(null);
    requestPermissionView = null;
  }
}
