/*
 * Looks up the four views InterestsActivity uses and assigns them to its fields; unbind clears
 * them and may run only once. The one-argument constructor searches the window's decor view, so it
 * works only after setContentView.
 */
package com.solnolix.android.ui;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.solnolix.android.R;

public class InterestsActivity_ViewBinding implements Unbinder {
  private InterestsActivity target;

  /**
   * Binds against the whole window, which must already hold the activity's layout.
   */
  public InterestsActivity_ViewBinding(InterestsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InterestsActivity_ViewBinding(InterestsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    target.mProgress = Utils.findRequiredView(source, R.id.progress, "field 'mProgress'");
  }

  @Override
  public void unbind() {
    InterestsActivity target = this.target;
    // A null target means unbind has already run, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views.
    target.mAppBarLayout = null;
    target.mToolbar = null;
    target.mRecycler = null;
    target.mProgress = null;
  }
}
