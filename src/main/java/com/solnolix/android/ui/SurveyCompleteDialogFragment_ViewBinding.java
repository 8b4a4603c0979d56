/*
 * Binds SurveyCompleteDialogFragment to its layout. The root, dialog, points text and confetti
 * views are found in the source view and stored in the fragment's fields. The done and dismiss
 * buttons both call the same onActionDismiss method. Those buttons are kept only in this binding,
 * so unbind can detach their listeners. unbind nulls the fragment's fields, removes both
 * listeners, and throws if called a second time.
 */
package com.solnolix.android.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnolix.android.R;

import nl.dionsegijn.konfetti.KonfettiView;

public class SurveyCompleteDialogFragment_ViewBinding implements Unbinder {
  private SurveyCompleteDialogFragment target;

  private View doneView;

  private View dismissView;

  @UiThread
  public SurveyCompleteDialogFragment_ViewBinding(final SurveyCompleteDialogFragment target,
      View source) {
    this.target = target;

    target.mRoot = Utils.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mDialog = Utils.findRequiredView(source, R.id.dialog, "field 'mDialog'");
    target.mPointsView = Utils.findRequiredViewAsType(source, R.id.points, "field 'mPointsView'", TextView.class);
    target.mKonfetti = Utils.findRequiredViewAsType(source, R.id.konfetti, "field 'mKonfetti'", KonfettiView.class);
    View view;
    // The description names only the method because this button has no field on the fragment.
    view = Utils.findRequiredView(source, R.id.action_done, "method 'onActionDismiss'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionDismiss();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_dismiss, "method 'onActionDismiss'");
    dismissView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionDismiss();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SurveyCompleteDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mDialog = null;
    target.mPointsView = null;
    target.mKonfetti = null;

    doneView.setOnClickListener(null);
    doneView = null;
    dismissView.setOnClickListener(null);
    dismissView = null;
  }
}
