/*
 * Connects a SummaryViewHolder to its layout by finding the view with id profile under source and
 * storing it as a ProfileView in the holder's profile field. unbind clears that field. A second
 * call throws, because the first one sets target to null.
 */
package com.solnolix.android.ui.profile;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnolix.android.R;
import com.solnolix.android.ui.profile.ProfileSummaryAdapterDelegate.SummaryViewHolder;
import com.solnolix.android.ui.widget.ProfileView;

public class ProfileSummaryAdapterDelegate$SummaryViewHolder_ViewBinding implements Unbinder {
  private SummaryViewHolder target;

  @UiThread
  public ProfileSummaryAdapterDelegate$SummaryViewHolder_ViewBinding(SummaryViewHolder target,
      View source) {
    this.target = target;

    target.profile = Utils.findRequiredViewAsType(source, R.id.profile, "field 'profile'", ProfileView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SummaryViewHolder target = this.target;
    // Guards against a second unbind after the first has cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profile = null;
  }
}
