package com.solnolix.android.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.core.view.ViewCompat;

import butterknife.Action;

import dev.chrisbanes.insetter.Insetter;
import dev.chrisbanes.insetter.OnApplyInsetsListener;

import timber.log.Timber;

/**
 * Visibility actions for ButterKnife view lists, plus helpers for insets, one-shot layout
 * callbacks and visibility.
 */
public class Views {

  /**
   * An {@link Action} to set the visibility of a {@link View} to {@link View#VISIBLE}.
   *
   * @see Action
   */
  static final Action<View> VISIBLE = (view, index) -> view.setVisibility(View.VISIBLE);

  /**
   * An {@link Action} to set the visibility of a {@link View} to {@link View#INVISIBLE}.
   *
   * @see Action
   */
  static final Action<View> INVISIBLE = (view, index) -> view.setVisibility(View.INVISIBLE);

  /**
   * An {@link Action} to set the visibility of a {@link View} to {@link View#GONE}.
   *
   * @see Action
   */
  static final Action<View> GONE = (view, index) -> view.setVisibility(View.GONE);

  /**
   * Dispatches window insets to each child of a {@link ViewGroup} and consumes the
   * system window insets if any child consumed them.
   */
  public static void handleWindowInsets(View view) {
    // Replaces any existing insets listener on the view. Each child receives the same insets; if
    // none consumes them, the insets are returned untouched.
    view.setOnApplyWindowInsetsListener((v, insets) -> {
      boolean childInset = false;

      if (v instanceof ViewGroup) {
        ViewGroup vg = (ViewGroup) v;
        for (int i = 0; i < vg.getChildCount(); i++) {
          if (vg.getChildAt(i).dispatchApplyWindowInsets(insets).isConsumed()) {
            childInset = true;
          }
        }
      }

      return childInset ? insets.consumeSystemWindowInsets() : insets;
    });
  }

  /**
   * Set an {@link OnApplyInsetsListener} that is invoked for a {@link View} when
   * Window Insets are applied. Also removes the {@link androidx.core.view.OnApplyWindowInsetsListener}
   * from the View before the listener is invoked.
   */
  public static void applyWindowInsets(View view, OnApplyInsetsListener listener) {
    // A null view is logged and the listener is never called.
    if (view != null) {
      Insetter.setOnApplyInsetsListener(view, (iView, iInsets, iState) -> {
        // Removing the listener on its first call means later inset passes do not invoke the
        // callback again.
        ViewCompat.setOnApplyWindowInsetsListener(iView, null);
        listener.onApplyInsets(iView, iInsets, iState);
      });
    } else {
      Timber.w("View is null. Cannot apply window insets.");
    }
  }

  /**
   * Execute work once on the next global layout of the view tree.
   */
  public static void applyOnGlobalLayout(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
    // A null view is logged and the listener is never called.
    if (view != null) {
      view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          // Removed before the work runs, so the work happens at most once even if it triggers
          // another layout.
          view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          listener.onGlobalLayout();
        }
      });
    } else {
      Timber.w("View is null. Cannot handle global layout.");
    }
  }

  public static void show(View view) {
    view.setVisibility(View.VISIBLE);
  }

  /**
   * INVISIBLE keeps the view's layout space, unlike GONE.
   */
  public static void hide(View view) {
    view.setVisibility(View.INVISIBLE);
  }
}
