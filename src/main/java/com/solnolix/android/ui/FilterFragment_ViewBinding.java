/*
 * Connects FilterFragment's fields and click handlers to the views of its inflated layout, and
 * undoes this on unbind. The constructor finds each required view by id and assigns it to the
 * fragment's fields. The two buttons get debouncing listeners that call onActionClose and
 * onActionApply. The button views are kept so unbind can detach those listeners, and unbind nulls
 * every field the constructor set.
 */
package com.solnolix.android.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnolix.android.R;

public class FilterFragment_ViewBinding implements Unbinder {

  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private FilterFragment target;

  private View actionCloseView;

  private View actionApplyView;

  /**
   * Binds the filter container, progress, empty text and both buttons. Each lookup throws if its
   * id is missing from the layout.
   */
  public FilterFragment_ViewBinding(final FilterFragment target, View source) {
    this.target = target;

    target.mFiltersContainer = Utils.findRequiredViewAsType(source, R.id.filters, "field 'mFiltersContainer'", ViewGroup.class);
    target.mProgress = Utils.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.filters_empty, "field 'mEmpty'", TextView.class);
    actionCloseView = Utils.findRequiredView(source, R.id.action_close, "method 'onActionClose'");
    // DebouncingOnClickListener ignores a click that follows too closely after one it has handled,
    // so a double tap does not run the action twice.
    actionCloseView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClose();
      }
    });
    // Apply and close both dismiss the sheet, so debouncing also keeps a second tap from acting on
    // a dismissed fragment.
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
    FilterFragment target = this.target;
    // Unbinding is allowed only once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment checks getView() before touching these, because they are null from here on.
    target.mFiltersContainer = null;
    target.mProgress = null;
    target.mEmpty = null;

    // Detaching the listeners stops later clicks from reaching a fragment whose fields are now
    // null.
    actionCloseView.setOnClickListener(null);
    actionCloseView = null;
    actionApplyView.setOnClickListener(null);
    actionApplyView = null;
  }
}
