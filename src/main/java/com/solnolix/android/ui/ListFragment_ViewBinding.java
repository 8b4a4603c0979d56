/*
 * Binds ListFragment's annotated view fields to views inside the fragment's layout and wires its
 * sort and filter chips to onActionSort and onActionFilter. Each required view is looked up in the
 * source view and cast to the field's type. The description string names the field used in the
 * error if a view is missing. unbind reverses all of this and can run only once.
 */
package com.solnolix.android.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.Chip;
import com.solnolix.android.R;
import com.solnolix.android.ui.widget.EmptyView;

public class ListFragment_ViewBinding implements Unbinder {
  private ListFragment target;

  /**
   * The chip views are kept here, separately from the target's fields, so unbind can detach their
   * click listeners after it has cleared the target.
   */
  private View actionSortView;
  private View actionFilterView;

  public ListFragment_ViewBinding(ListFragment target, View source) {
    this.target = target;

    View view;
    target.mRoot = Utils.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    target.mProgress = Utils.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmpty'", EmptyView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", MaterialToolbar.class);
    // One lookup serves both the mActionSort field and the click binding. The view is cast to Chip
    // for the field.
    view = Utils.findRequiredView(source, R.id.action_sort, "field 'mActionSort' and method 'onActionSort'");
    target.mActionSort = Utils.castView(view, R.id.action_sort, "field 'mActionSort'", Chip.class);
    actionSortView = view;
    // A debouncing listener collapses rapid repeated taps, so a double tap does not open two sort
    // dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionSort();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_filter, "field 'mActionFilter' and method 'onActionFilter'");
    target.mActionFilter = Utils.castView(view, R.id.action_filter, "field 'mActionFilter'", Chip.class);
    actionFilterView = view;
    // Same debounced wiring for the filter chip, which opens the filter dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionFilter();
      }
    });
    target.mControls = Utils.findRequiredView(source, R.id.controls, "field 'mControls'");
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBarLayout'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    ListFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of clearing fields silently again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mRecycler = null;
    target.mProgress = null;
    target.mEmpty = null;
    target.mToolbar = null;
    target.mActionSort = null;
    target.mActionFilter = null;
    target.mControls = null;
    target.mAppBarLayout = null;

    // Removes the click listeners so the chips no longer call into a fragment whose bindings were
    // cleared.
    actionSortView.setOnClickListener(null);
    actionSortView = null;
    actionFilterView.setOnClickListener(null);
    actionFilterView = null;
  }
}
