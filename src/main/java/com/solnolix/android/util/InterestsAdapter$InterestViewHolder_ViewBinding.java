/*
 * Connects an InterestViewHolder to its item view. The constructor finds the required check view,
 * casts it into the holder's check field and forwards its checked changes to onCheck; unbind
 * undoes both.
 */
package com.solnolix.android.util;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnolix.android.R;

public class InterestsAdapter$InterestViewHolder_ViewBinding implements Unbinder {
  private InterestsAdapter.InterestViewHolder target;

  /**
   * Kept so unbind can detach the listener from the same view.
   */
  private View view2131296389;

  public InterestsAdapter$InterestViewHolder_ViewBinding(InterestsAdapter.InterestViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.check, "field 'check' and method 'onCheck'");
    target.check = Utils.castView(view, R.id.check, "field 'check'", CheckBox.class);
    view2131296389 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheck(isChecked);
      }
    });
  }

  @Override
  public void unbind() {
    InterestsAdapter.InterestViewHolder target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.check = null;

    ((CompoundButton) view2131296389).setOnCheckedChangeListener(null);
    view2131296389 = null;
  }
}
