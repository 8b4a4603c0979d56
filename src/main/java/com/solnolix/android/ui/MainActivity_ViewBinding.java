/*
 * Finds MainActivity's five bound views by id and stores them in its fields, throwing if any is
 * missing or has the wrong type; unbind sets them all back to null. The only state it keeps is the
 * target, which unbind uses to tell whether it has already run.
 */
package com.solnolix.android.ui;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solnolix.android.R;

public class MainActivity_ViewBinding implements Unbinder {

  private MainActivity target;

  /**
   * Searches the whole window, so it works only after setContentView().
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against any root view, such as the decor view passed in by the one-argument form.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mRoot = Utils.findRequiredView(source, R.id.main_root, "field 'mRoot'");
    // A view found with this id that is not a CoordinatorLayout fails with an exception here
    // rather than later.
    target.mCoordinator = Utils.findRequiredViewAsType(source, R.id.main_coordinator, "field 'mCoordinator'", CoordinatorLayout.class);
    target.mContainer = Utils.findRequiredView(source, R.id.main_container, "field 'mContainer'");
    target.mSheet = Utils.findRequiredView(source, R.id.main_sheet, "field 'mSheet'");
    target.mNavigation = Utils.findRequiredViewAsType(source, R.id.main_navigation, "field 'mNavigation'", BottomNavigationView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Unbinding is allowed only once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its view tree.
    target.mRoot = null;
    target.mCoordinator = null;
    target.mContainer = null;
    target.mSheet = null;
    target.mNavigation = null;
  }
}
