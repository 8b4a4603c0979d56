/*
 * Routes EventBus events to the UI while the activity is in the foreground. Selecting a coupon,
 * reward or survey opens a dialog and logs an Analytics view, and a recent selection opens
 * RecentsActivity. A finished survey dialog posts its result back onto the bus, where
 * onSurveyCompleteEvent shows the points. Welcome, daily-reward, POI and walk-in events are only
 * logged here, leaving subclasses to override those handlers.
 */
package com.solnolix.android.ui;

import android.content.Intent;
import android.widget.Toast;

import com.solnolix.android.R;
import com.solnolix.android.data.event.ContributionEvent;
import com.solnolix.android.data.event.CouponSelectedEvent;
import com.solnolix.android.data.event.DailyRewardEvent;
import com.solnolix.android.data.event.POISelectedEvent;
import com.solnolix.android.data.event.RecentSelectedEvent;
import com.solnolix.android.data.event.RewardSelectedEvent;
import com.solnolix.android.data.event.SurveyCompleteEvent;
import com.solnolix.android.data.event.SurveySelectedEvent;
import com.solnolix.android.data.event.WalkinEvent;
import com.solnolix.android.data.event.WelcomeRewardEvent;
import com.solnolix.android.data.model.Survey;
import com.solnolix.android.ui.recents.RecentsActivity;
import com.solnolix.android.util.Analytics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class BaseContentActivity extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // The subscription lasts from onResume to onPause, so events posted while the activity is
        // paused are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, which fragment transactions and toasts require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCouponSelectedEvent(CouponSelectedEvent event) {
        CouponDetailFragment.newInstance(event.coupon).show(
                getSupportFragmentManager(), "coupon_detail");
        Analytics.getInstance(BaseContentActivity.this).trackView("Reward", event.coupon.reward.uuid, event.coupon.reward.slug);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRewardSelectedEvent(RewardSelectedEvent event) {
        // Uses the same dialog class as coupons, built from a reward and a point count, under a
        // different fragment tag.
        CouponDetailFragment.newInstance(event.reward, event.availablePoints).show(
                getSupportFragmentManager(), "reward_detail");
        Analytics.getInstance(BaseContentActivity.this).trackView("Reward", event.reward.uuid, event.reward.slug);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSurveySelectedEvent(SurveySelectedEvent event) {
        // Completion is posted as an event instead of handled directly, so it reaches whichever
        // subscriber is registered when the survey finishes.
        SurveyDialogFragment.newInstance(event.survey)
                .setOnSurveyCompleteListener((survey, points) ->
                        EventBus.getDefault().post(new SurveyCompleteEvent(survey, points)))
                .show(getSupportFragmentManager(), "survey");
        Analytics.getInstance(BaseContentActivity.this).trackView("Question Group", event.survey.uuid, event.survey.slug);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSurveyCompleteEvent(SurveyCompleteEvent event) {
        Survey survey = event.survey;
        int earnedPoints = event.points;

        // Zero or negative points show no dialog and record no analytics view.
        if (earnedPoints > 0) {
            SurveyCompleteDialogFragment.newInstance(earnedPoints).show(getSupportFragmentManager(), "survey_complete");
            Analytics.getInstance(BaseContentActivity.this).trackView("Question Group Completion", survey.uuid, survey.slug);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWelcomeRewardEvent(WelcomeRewardEvent event) {
        Timber.d("onWelcomeRewardEvent not implemented in %s yet", getLocalClassName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDailyRewardEvent(DailyRewardEvent event) {
        Timber.d("onDailyRewardEvent not implemented in %s yet", getLocalClassName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPOISelectedEvent(POISelectedEvent event) {
        Timber.d("onPOISelectedEvent not implemented in %s yet", getLocalClassName());
    }

    /**
     * Priority 1 makes this handler receive the event before default-priority subscribers with the
     * same thread mode.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onNewWalkinEvent(WalkinEvent event) {
        Timber.d("onNewWalkinEvent not implemented in %s yet", getLocalClassName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecentSelectedEvent(RecentSelectedEvent event) {
        // SINGLE_TOP reuses RecentsActivity if it is already on top instead of stacking a second
        // copy.
        startActivity(new Intent(this, RecentsActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewContributionEvent(ContributionEvent event) {
        int earnedPoints = event.contribution.points;
        // Only positive points produce a toast; for example, 25 is formatted into the
        // poi_contribution_info_points string.
        if (earnedPoints > 0) {
            String text = getString(R.string.poi_contribution_info_points, earnedPoints);
            Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
        }
    }
}
