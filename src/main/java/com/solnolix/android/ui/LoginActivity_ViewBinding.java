/*
 * Binds LoginActivity's annotated fields to views in its window and wires the Facebook login and
 * skip buttons to their click methods with debounced listeners. The one-argument constructor
 * searches the activity's whole decor view. unbind clears the fields and listeners and may run
 * only once.
 */
package com.solnolix.android.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;
import com.solnolix.android.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View actionFacebookLoginView;
  private View actionSkipView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.action_fb_login, "field 'mActionFacebookLogin' and method 'onActionFacebookLogin'");
    target.mActionFacebookLogin = Utils.castView(view, R.id.action_fb_login, "field 'mActionFacebookLogin'", LoginButton.class);
    actionFacebookLoginView = view;
    // Debouncing stops a quick double tap from logging the analytics event twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionFacebookLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_skip, "field 'mActionSkip' and method 'onSkip'");
    target.mActionSkip = Utils.castView(view, R.id.action_skip, "field 'mActionSkip'", Button.class);
    actionSkipView = view;
    // A single debounced tap on skip runs onSkip once, and onSkip finishes the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkip();
      }
    });
    target.mTerms = Utils.findRequiredViewAsType(source, R.id.terms, "field 'mTerms'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionFacebookLogin = null;
    target.mActionSkip = null;
    target.mTerms = null;

    actionFacebookLoginView.setOnClickListener(null);
    actionFacebookLoginView = null;
    actionSkipView.setOnClickListener(null);
    actionSkipView = null;
  }
}
