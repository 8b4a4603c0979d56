/*
 * Links a WelcomeConsentFragment to its layout: each of the three switches is found, cast to
 * CompoundButton, stored in the fragment and given a checked-change listener that forwards to
 * onConsentToggle, and the start button gets a debounced click listener for onActionStart. unbind,
 * allowed once, clears the fields and detaches every listener.
 */
package com.solnolix.android.ui;

import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnolix.android.R;

public class WelcomeConsentFragment_ViewBinding implements Unbinder {
  private WelcomeConsentFragment target;

  /**
   * Kept apart from the fragment's fields so unbind can still reach the views to detach their
   * listeners after those fields are nulled.
   */
  private View switchPersonalizationView;

  private View switchSurveyView;

  private View switchPromoView;

  private View actionStartView;

  @UiThread
  public WelcomeConsentFragment_ViewBinding(final WelcomeConsentFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.switch_personalization, "field 'mSwitchPersonalization' and method 'onConsentToggle'");
    // castView throws with the given description if the view is not a CompoundButton, so a layout
    // that swaps the switch type fails at bind time.
    target.mSwitchPersonalization = Utils.castView(view, R.id.switch_personalization, "field 'mSwitchPersonalization'", CompoundButton.class);
    switchPersonalizationView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Checked changes are not debounced, so every toggle, including ones made in code, reaches
        // the fragment.
        target.onConsentToggle(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_survey, "field 'mSwitchSurvey' and method 'onConsentToggle'");
    target.mSwitchSurvey = Utils.castView(view, R.id.switch_survey, "field 'mSwitchSurvey'", CompoundButton.class);
    switchSurveyView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onConsentToggle(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_promo, "field 'mSwitchPromo' and method 'onConsentToggle'");
    target.mSwitchPromo = Utils.castView(view, R.id.switch_promo, "field 'mSwitchPromo'", CompoundButton.class);
    switchPromoView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onConsentToggle(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_start, "method 'onActionStart'");
    actionStartView = view;
    // Only the start button uses the debouncing listener, which drops rapid repeat taps, so a
    // double tap runs onActionStart once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionStart();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeConsentFragment target = this.target;
    // Clearing target first makes a repeated unbind throw rather than touch the released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitchPersonalization = null;
    target.mSwitchSurvey = null;
    target.mSwitchPromo = null;

    ((CompoundButton) switchPersonalizationView).setOnCheckedChangeListener(null);
    switchPersonalizationView = null;
    ((CompoundButton) switchSurveyView).setOnCheckedChangeListener(null);
    switchSurveyView = null;
    ((CompoundButton) switchPromoView).setOnCheckedChangeListener(null);
    switchPromoView = null;
    actionStartView.setOnClickListener(null);
    actionStartView = null;
  }
}
