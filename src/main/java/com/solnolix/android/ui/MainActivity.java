/*
 * Runs the main screen, switching four destination fragments in one container from the bottom
 * navigation and showing POI details in a bottom sheet. Location updates run in the foreground
 * from onStart and switch to the background in onStop. A geofence update is triggered on create.
 * Each resume posts any survey that is waiting and asks for the daily and welcome rewards. An
 * intent, including one delivered to a running instance, can open a POI detail or load a survey by
 * id. EventBus events open POI details, walk-in dialogs, reward snackbars and the welcome coupon.
 * All network calls share one single-thread executor, and their callbacks are bound to the
 * activity.
 */
package com.solnolix.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.tasks.Tasks;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.solnolix.android.R;
import com.solnolix.android.data.ApiError;
import com.solnolix.android.data.DataModule;
import com.solnolix.android.data.event.CouponSelectedEvent;
import com.solnolix.android.data.event.DailyRewardEvent;
import com.solnolix.android.data.event.POISelectedEvent;
import com.solnolix.android.data.event.SurveySelectedEvent;
import com.solnolix.android.data.event.WalkinEvent;
import com.solnolix.android.data.event.WelcomeRewardEvent;
import com.solnolix.android.data.model.Coupon;
import com.solnolix.android.data.model.ErrorResponse;
import com.solnolix.android.data.model.POI;
import com.solnolix.android.data.model.Survey;
import com.solnolix.android.task.RequestCallable;
import com.solnolix.android.ui.widget.OnBottomSheetDismissClickListener;
import com.solnolix.android.util.Analytics;
import com.solnolix.android.util.GeofenceHelper;
import com.solnolix.android.util.Intents;
import com.solnolix.android.util.LocationHelper;
import com.solnolix.android.util.Preferences;
import com.solnolix.android.util.Views;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

import timber.log.Timber;

/**
 * The main screen: map, list, rewards and profile behind a bottom navigation, with the POI detail
 * in a bottom sheet over them.
 */
public class MainActivity extends BaseContentActivity implements OnBottomSheetDismissClickListener {

    /**
     * Bundle key under which the selected navigation item id is kept.
     */
    private static final String STATE_DESTINATION = "destination";
    private static final String TAG_POI_DETAIL = "poi_detail";
    /**
     * Fragment tags in the order map, list, rewards, profile; getDestinationTag indexes into this
     * array.
     */
    private static final String[] DESTINATION_TAGS = {"map", "list", "rewards", "profile"};

    @BindView(R.id.main_root)
    View mRoot;
    @BindView(R.id.main_coordinator)
    CoordinatorLayout mCoordinator;
    @BindView(R.id.main_container)
    View mContainer;
    @BindView(R.id.main_sheet)
    View mSheet;
    @BindView(R.id.main_navigation)
    BottomNavigationView mNavigation;

    private BottomSheetBehavior<View> mSheetBehavior;
    /**
     * One thread, so the survey and reward requests run one after another.
     */
    private Executor mExecutor = Executors.newSingleThreadExecutor();
    /**
     * The selected navigation item id; map on first launch, and also when the saved state lacks
     * the key.
     */
    private int mDestination = R.id.navigation_map;

    /**
     * A survey fetched before this activity was resumed waits here until onResume posts it.
     */
    private Survey mPendingSurvey;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // Every hosted fragment gets the same window insets.
        Views.handleWindowInsets(mRoot);
        Views.handleWindowInsets(mCoordinator);
        Views.handleWindowInsets(mContainer);

        mSheetBehavior = BottomSheetBehavior.from(mSheet);
        // The sheet starts hidden and opens only through showPOIDetail.
        mSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        if (savedInstanceState != null) {
            mDestination = savedInstanceState.getInt(STATE_DESTINATION, R.id.navigation_map);
        }
        // The item is selected before the listener is set, so this does not call showDestination;
        // the explicit call below shows the fragment once.
        mNavigation.setSelectedItemId(mDestination);
        mNavigation.setOnNavigationItemSelectedListener(item -> {
            showDestination(item.getItemId());
            return true;
        });
        // After recreation this replaces the fragment the manager restored with a fresh one.
        showDestination(mDestination);

        GeofenceHelper.triggerGeofenceUpdate(this);

        // After recreation the intent has already been handled; skipping it keeps the POI from
        // reopening and the survey from being fetched again.
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent rather than the one that started the
        // activity.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop, which switches the updates to background mode.
        LocationHelper.startForegroundLocationUpdates(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the rewards are asked for again each time until Preferences
        // records them as received.
        showPendingSurvey();
        requestRewards();
    }

    @Override
    protected void onStop() {
        LocationHelper.startBackgroundLocationUpdates(this);
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_DESTINATION, mDestination);
    }

    @Override
    public void onBackPressed() {
        // Back first hides an open sheet; only when the sheet is hidden does back leave the
        // activity.
        if (mSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            onBottomSheetDismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBottomSheetDismiss() {
        mSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Gives the container a new fragment for the destination each time it is shown, so it loads
     * what the server has now.
     */
    private void showDestination(int itemId) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, createDestination(itemId), getDestinationTag(itemId))
                .commitNow();
        mDestination = itemId;
        // A fragment added now has missed the first insets pass.
        ViewCompat.requestApplyInsets(mContainer);
        Analytics.getInstance(this).trackCustomEvent(getScreenViewEvent(itemId));
    }

    /**
     * Unknown ids fall back to map, as in createDestination and getScreenViewEvent, so all three
     * switches must list the same ids.
     */
    private String getDestinationTag(int itemId) {
        switch (itemId) {
            case R.id.navigation_list:
                return DESTINATION_TAGS[1];
            case R.id.navigation_rewards:
                return DESTINATION_TAGS[2];
            case R.id.navigation_profile:
                return DESTINATION_TAGS[3];
            default:
                return DESTINATION_TAGS[0];
        }
    }

    private Fragment createDestination(int itemId) {
        switch (itemId) {
            case R.id.navigation_list:
                return new ListFragment();
            case R.id.navigation_rewards:
                return new RewardsFragment();
            case R.id.navigation_profile:
                return new ProfileFragment();
            default:
                return new MapFragment();
        }
    }

    /**
     * For example, navigation_list gives SCREEN_VIEW_DISCOVER, while an unknown id gives
     * SCREEN_VIEW_NEARBY.
     */
    private String getScreenViewEvent(int itemId) {
        switch (itemId) {
            case R.id.navigation_list:
                return Analytics.CustomEvent.SCREEN_VIEW_DISCOVER;
            case R.id.navigation_rewards:
                return Analytics.CustomEvent.SCREEN_VIEW_REWARDS;
            case R.id.navigation_profile:
                return Analytics.CustomEvent.SCREEN_VIEW_PROFILE;
            default:
                return Analytics.CustomEvent.SCREEN_VIEW_NEARBY;
        }
    }

    /**
     * Reads the walk-in notification's POI and the forwarded survey id.
     */
    private void handleIntent(Intent intent) {
        if (intent.hasExtra(Intents.EXTRA_POI)) {
            // Parcels.unwrap turns the wrapper back into the POI; a null result is skipped.
            POI poi = Parcels.unwrap(intent.getParcelableExtra(Intents.EXTRA_POI));
            if (poi != null) {
                showPOIDetail(poi);
            }
        }
        final String surveyId = intent.getStringExtra(Intents.EXTRA_SURVEY_ID);
        if (surveyId != null) {
            Tasks.call(mExecutor, new RequestCallable<>(DataModule.getService().getSurvey(surveyId)))
                    .addOnSuccessListener(this, survey -> {
                        mPendingSurvey = survey;
                        showPendingSurvey();
                    })
                    .addOnFailureListener(this, e -> Timber.w(e, "Could not get survey with id: %s", surveyId));
        }
    }

    /**
     * BaseContentActivity shows the survey, but only receives events while resumed.
     */
    private void showPendingSurvey() {
        // The field is cleared before posting, so a later onResume does not post the same survey
        // twice.
        if (mPendingSurvey != null && EventBus.getDefault().isRegistered(this)) {
            Survey survey = mPendingSurvey;
            mPendingSurvey = null;
            EventBus.getDefault().post(new SurveySelectedEvent(survey));
        }
    }

    private void showPOIDetail(POI poi) {
        // commit is queued while the sheet expands at once, so the fragment attaches just after
        // the sheet starts opening.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_sheet, POIDetailFragment.newInstance(poi), TAG_POI_DETAIL)
                .commit();
        mSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        Analytics.getInstance(this).trackView(Analytics.View.SPOT, poi.uuid, poi.title);
    }

    /**
     * Asks for the daily and the welcome reward unless they were already received. Refusals by
     * the server are only logged.
     */
    private void requestRewards() {
        Preferences preferences = Preferences.getInstance(this);
        // Each reward is requested only until Preferences records it; a success records it, so
        // later resumes skip the call.
        if (!preferences.hasReceivedDailyReward()) {
            Tasks.call(mExecutor, new RequestCallable<>(DataModule.getService().getDailyReward()))
                    .addOnSuccessListener(this, reward -> {
                        Preferences.getInstance(this).saveDailyReward(reward);
                        EventBus.getDefault().post(new DailyRewardEvent(reward));
                    })
                    .addOnFailureListener(this, e -> {
                        // Only an ApiError carries a server error code; other failures get null
                        // and fall through to the warning.
                        String code = e instanceof ApiError ? ((ApiError) e).getErrorCode() : null;
                        // For example, code DAILY_REWARD_ALREADY_TAKEN is logged at debug, while a
                        // network failure with a null code is logged as a warning. equals is
                        // called on the constant, so a null code does not throw.
                        if (ErrorResponse.ErrorCode.DAILY_REWARD_NOT_AVAILABLE.equals(code)
                                || ErrorResponse.ErrorCode.DAILY_REWARD_ALREADY_TAKEN.equals(code)) {
                            Timber.d("No daily reward: %s", code);
                        } else {
                            Timber.w(e, "Could not get daily reward.");
                        }
                    });
        }
        if (!preferences.hasReceivedWelcomeReward()) {
            Tasks.call(mExecutor, new RequestCallable<>(DataModule.getService().getWelcomeReward()))
                    .addOnSuccessListener(this, coupon -> {
                        // Only the flag is stored here; the coupon itself goes out in the event.
                        Preferences.getInstance(this).setHasReceivedWelcomeReward(true);
                        EventBus.getDefault().post(new WelcomeRewardEvent(coupon));
                    })
                    .addOnFailureListener(this, e -> Timber.d(e, "No welcome reward."));
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPOISelectedEvent(POISelectedEvent event) {
        showPOIDetail(event.poi);
    }

    @Override
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onNewWalkinEvent(WalkinEvent event) {
        WalkinDialogFragment.newInstance(event.walkin)
                .setCallback(new WalkinDialogFragment.Callback() {
                    @Override
                    public void onShowReward(Coupon coupon) {
                        // The coupon may be null, and then nothing is posted.
                        if (coupon != null) {
                            EventBus.getDefault().post(new CouponSelectedEvent(coupon));
                        }
                    }

                    @Override
                    public void onWinMore(Survey survey, POI poi) {
                        EventBus.getDefault().post(new SurveySelectedEvent(survey));
                    }
                })
                .show(getSupportFragmentManager(), "walkin");
        // Tracked with the walk-in's POI, so event.walkin.poi must be set.
        Analytics.getInstance(this).trackView(Analytics.View.WALKIN, event.walkin.poi.uuid, event.walkin.poi.title);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDailyRewardEvent(DailyRewardEvent event) {
        // The reward's points fill the placeholder of the daily_reward_points string.
        Snackbar.make(mCoordinator, getString(R.string.daily_reward_points, event.reward.points),
                Snackbar.LENGTH_LONG).show();
        Analytics.getInstance(this).trackCustomEvent(Analytics.CustomEvent.VIEW_DAILY_REWARD);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWelcomeRewardEvent(WelcomeRewardEvent event) {
        // The coupon opens as a dialog tagged welcome_reward over whichever destination is
        // showing.
        CouponDetailFragment.newInstance(event.coupon).show(getSupportFragmentManager(), "welcome_reward");
        Analytics.getInstance(this).trackCustomEvent(Analytics.CustomEvent.VIEW_WELCOME_REWARD);
    }
}
