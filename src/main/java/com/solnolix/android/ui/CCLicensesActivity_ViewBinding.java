/*
 * Connects CCLicensesActivity's toolbar and app bar fields to their views by id and clears both on
 * unbind.
 */
package com.solnolix.android.ui;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.solnolix.android.R;

public class CCLicensesActivity_ViewBinding implements Unbinder {
  private CCLicensesActivity target;

  public CCLicensesActivity_ViewBinding(CCLicensesActivity target) {
    // Without an explicit root, the window's decor view is searched, which covers the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public CCLicensesActivity_ViewBinding(CCLicensesActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view there has the wrong type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBarLayout'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    CCLicensesActivity target = this.target;
    // Clearing target first makes a second unbind fail with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mAppBarLayout = null;
  }
}
