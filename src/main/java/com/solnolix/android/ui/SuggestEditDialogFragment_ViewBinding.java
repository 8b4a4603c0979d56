/*
 * Connects SuggestEditDialogFragment to its inflated layout. The constructor finds each required
 * view in the source view and stores it in the fragment's fields. It also wires the submit and
 * cancel buttons to the fragment's onSubmit and onCancel. unbind reverses this by nulling those
 * fields and detaching both click listeners, and it can run only once per binding.
 */
package com.solnolix.android.ui;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.solnolix.android.R;

public class SuggestEditDialogFragment_ViewBinding implements Unbinder {
  private SuggestEditDialogFragment target;

  private View actionSubmitView;

  private View actionCancelView;

  @UiThread
  public SuggestEditDialogFragment_ViewBinding(final SuggestEditDialogFragment target,
      View source) {
    this.target = target;

    // Fails with the quoted field description if the id is missing from the layout or its view has
    // a different type.
    target.mTypes = Utils.findRequiredViewAsType(source, R.id.type, "field 'mTypes'", RadioGroup.class);
    target.mNotes = Utils.findRequiredViewAsType(source, R.id.notes, "field 'mNotes'", TextInputEditText.class);
    target.mNotesContainer = Utils.findRequiredViewAsType(source, R.id.notes_container, "field 'mNotesContainer'", TextInputLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.action_submit, "field 'mActionSubmit' and method 'onSubmit'");
    target.mActionSubmit = view;
    actionSubmitView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not call onSubmit
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_cancel, "field 'mActionCancel' and method 'onCancel'");
    target.mActionCancel = view;
    actionCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SuggestEditDialogFragment target = this.target;
    // The target is cleared first, so a repeated unbind is caught here and throws instead of
    // touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTypes = null;
    target.mNotes = null;
    target.mNotesContainer = null;
    target.mActionSubmit = null;
    target.mActionCancel = null;

    actionSubmitView.setOnClickListener(null);
    actionSubmitView = null;
    actionCancelView.setOnClickListener(null);
    actionCancelView = null;
  }
}
