/*
 * Fills the four view fields of a ProfileFragment from its inflated layout and clears them again
 * on unbind. Three of the lookups also check the widget's class, so a layout that puts the
 * expected id on a different widget fails when the fragment is bound rather than at first use.
 */
package com.solnolix.android.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.solnolix.android.R;
import com.solnolix.android.ui.widget.EmptyView;

/**
 * Binds the fragment's views. Each lookup throws if its id is missing from the inflated layout.
 */
public class ProfileFragment_ViewBinding implements Unbinder {

  /**
   * Nulled by unbind, so a second unbind throws instead of clearing the fields twice.
   */
  private ProfileFragment target;

  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    target.mProgress = Utils.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmpty'", EmptyView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBarLayout'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding on to a destroyed view hierarchy.
    target.mRecycler = null;
    target.mProgress = null;
    target.mEmpty = null;
    target.mAppBarLayout = null;
  }
}
