/*
 * Wires a SurveyDialogFragment to its layout: the constructor looks up seven views by id under the
 * given root, stores them in the fragment's fields and attaches a click listener on the dismiss
 * button that calls onActionDismiss; unbind undoes this and may run only once.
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
import com.solnolix.android.ui.widget.NoSwipeViewPager;

public class SurveyDialogFragment_ViewBinding implements Unbinder {
  private SurveyDialogFragment target;

  /**
   * Kept only so unbind can detach the click listener, since the fragment has no field for this
   * button.
   */
  private View actionDismissView;

  @UiThread
  public SurveyDialogFragment_ViewBinding(final SurveyDialogFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout, and the error quotes its
    // description string, so a layout change fails here instead of leaving a null field.
    target.mRoot = Utils.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubtitle'", TextView.class);
    target.mPoints = Utils.findRequiredViewAsType(source, R.id.points, "field 'mPoints'", TextView.class);
    target.mSurveyTitle = Utils.findRequiredViewAsType(source, R.id.survey_title, "field 'mSurveyTitle'", TextView.class);
    target.mQuestionTitle = Utils.findRequiredViewAsType(source, R.id.question_title, "field 'mQuestionTitle'", TextView.class);
    target.mQuestionsPager = Utils.findRequiredViewAsType(source, R.id.questions_pager, "field 'mQuestionsPager'", NoSwipeViewPager.class);
    target.mWon = Utils.findRequiredViewAsType(source, R.id.won, "field 'mWon'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.action_dismiss, "method 'onActionDismiss'");
    actionDismissView = view;
    // The debouncing listener drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionDismiss();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SurveyDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw on the check above.
    this.target = null;

    target.mRoot = null;
    target.mSubtitle = null;
    target.mPoints = null;
    target.mSurveyTitle = null;
    target.mQuestionTitle = null;
    target.mQuestionsPager = null;
    target.mWon = null;

    actionDismissView.setOnClickListener(null);
    actionDismissView = null;
  }
}
