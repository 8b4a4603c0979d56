/*
 * Connects a WalkinViewHolder to its row layout: it finds the image, title, subtitle, both
 * decoration views, the reward chip and the survey button. Clicks on the chip go to
 * onRewardSelected and clicks on the button go to onSurveySelected. unbind clears all seven holder
 * fields, detaches both click listeners and drops the stored views. A second unbind throws.
 */
package com.solnolix.android.ui.recents;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.chip.Chip;
import com.solnolix.android.R;
import com.solnolix.android.ui.recents.RecentWalkinAdapterDelegate.WalkinViewHolder;

public class RecentWalkinAdapterDelegate$WalkinViewHolder_ViewBinding implements Unbinder {
  private WalkinViewHolder target;

  /**
   * Kept so unbind can detach the chip's click listener from the same view it was set on.
   */
  private View rewardView;

  /**
   * Kept for the same reason as rewardView, for the survey button.
   */
  private View surveyView;

  @UiThread
  public RecentWalkinAdapterDelegate$WalkinViewHolder_ViewBinding(WalkinViewHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.decorTop = Utils.findRequiredView(source, R.id.decor_top, "field 'decorTop'");
    target.decorBottom = Utils.findRequiredView(source, R.id.decor_bottom, "field 'decorBottom'");
    View view;
    // The same found view serves both the reward field, after the cast to Chip, and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.chip_reward, "field 'reward' and method 'onRewardSelected'");
    target.reward = Utils.castView(view, R.id.chip_reward, "field 'reward'", Chip.class);
    rewardView = view;
    // Debounced, so a quick run of taps on the chip calls onRewardSelected once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRewardSelected();
      }
    });
    // view is reused for the survey button, which goes through the same find, cast and listener
    // steps as the chip.
    view = Utils.findRequiredView(source, R.id.action_survey, "field 'survey' and method 'onSurveySelected'");
    target.survey = Utils.castView(view, R.id.action_survey, "field 'survey'", Button.class);
    surveyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSurveySelected();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalkinViewHolder target = this.target;
    // The first unbind sets target to null, so a repeat call fails here before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.subtitle = null;
    target.decorTop = null;
    target.decorBottom = null;
    target.reward = null;
    target.survey = null;

    // Both anonymous listeners refer to target, so they are removed before the view references are
    // cleared.
    rewardView.setOnClickListener(null);
    rewardView = null;
    surveyView.setOnClickListener(null);
    surveyView = null;
  }
}
