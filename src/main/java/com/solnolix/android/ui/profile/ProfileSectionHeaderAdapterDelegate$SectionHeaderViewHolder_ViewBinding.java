/*
 * Connects a SectionHeaderViewHolder to its layout: it finds the title TextView and the action
 * Button and sends clicks on the button to the holder's onAction. unbind clears both fields,
 * removes the click listener and drops the stored button view. A second unbind throws, because the
 * first one sets target to null.
 */
package com.solnolix.android.ui.profile;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnolix.android.R;
import com.solnolix.android.ui.profile.ProfileSectionHeaderAdapterDelegate.SectionHeaderViewHolder;

public class ProfileSectionHeaderAdapterDelegate$SectionHeaderViewHolder_ViewBinding implements Unbinder {
  private SectionHeaderViewHolder target;

  /**
   * Kept only so unbind can detach the click listener from the same view it was set on.
   */
  private View actionView;

  @UiThread
  public ProfileSectionHeaderAdapterDelegate$SectionHeaderViewHolder_ViewBinding(SectionHeaderViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.action, "field 'action' and method 'onAction'");
    target.action = Utils.castView(view, R.id.action, "field 'action'", Button.class);
    actionView = view;
    // The debouncing listener drops taps that arrive in quick succession, so a burst of taps calls
    // onAction once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SectionHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.action = null;

    // The anonymous listener refers to target, so it is detached before the view reference is
    // dropped.
    actionView.setOnClickListener(null);
    actionView = null;
  }
}
