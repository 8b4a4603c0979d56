/*
 * Runs onboarding as a four-page pager: three tutorial pages followed by a consent page.
 * onActionNext moves the pager one page forward. The consent page saves its switches and then
 * calls onActionStart. The activity then sends the stored consents to the server, marks onboarding
 * complete, and either requests permissions or starts right away, using the permission methods of
 * its base class.
 */
package com.solnolix.android.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.tasks.Tasks;
import com.solnolix.android.R;
import com.solnolix.android.data.DataModule;
import com.solnolix.android.data.model.Profile;
import com.solnolix.android.task.RequestCallable;
import com.solnolix.android.util.Preferences;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;

import timber.log.Timber;

public class WelcomeActivity extends BasePermissionCheckActivity implements WelcomeFragment.OnActionNextListener,
    WelcomeConsentFragment.OnActionStartListener {

    @BindView(R.id.content)
    View mContent;

    @BindView(R.id.pager)
    ViewPager mPager;

    @Override
    protected View getContentView() {
        return mContent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Binding must follow setContentView, since the views are looked up in the window's decor
        // view.
        ButterKnife.bind(this);

        mPager.setAdapter(new WelcomePagerAdapter(getSupportFragmentManager()));
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onActionNext() {
        int currentItem = mPager.getCurrentItem();

        // Advances only while a next page exists: with four pages, page 2 moves to 3, but on page
        // 3 the check 4 < 4 fails and nothing happens.
        if (mPager.getAdapter() != null && currentItem + 1 < mPager.getAdapter().getCount()) {
            mPager.setCurrentItem(currentItem + 1, true /* animate */);
        }
    }

    @Override
    public void onActionStart() {
        // Runs before the permission branch; the consents it reads were saved by the consent
        // fragment just before it called this method.
        updateConsents();

        // remember we got here
        Preferences.getInstance(this).setOnboardingComplete(true);

        // check permissions
        if (!hasPermission()) {
            // request permissions ...
            requestPermissions();
        } else {
            // ... or start right away
            start();
        }
    }

    /**
     * Submit user consents to the server.
     */
    private void updateConsents() {
        Preferences prefs = Preferences.getInstance(this);
        boolean[] consents = prefs.getConsents();
        // The indexes follow the order promo, survey, personalization, the same order in which
        // WelcomeConsentFragment passes the values to setConsents.
        boolean promo = consents[0];
        boolean survey = consents[1];
        boolean personalization = consents[2];
        Call<Profile> call = DataModule.getService().updateConsents(promo, survey, personalization);

        // A fresh single-thread executor runs the request off the main thread; the outcome,
        // success or failure, is only logged, and nothing waits for it.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Tasks.call(executor, new RequestCallable<>(call))
            .addOnSuccessListener(result -> Timber.d("Updated consents to server: %s", result.getConsents()))
            .addOnFailureListener(err -> Timber.d(err, "Could not send consents to server"));
        // The executor's thread ends once the request has run.
        executor.shutdown();
    }

    /**
     * Builds each page on demand from its position; any position outside 0 to 3 throws.
     */
    private static class WelcomePagerAdapter extends FragmentPagerAdapter {
        private static final int PAGE_COUNT = 4;
        private static final int PAGE_REWARDS = 0;
        private static final int PAGE_SURVEYS = 1;
        private static final int PAGE_POINTS = 2;
        private static final int PAGE_PERSONALISE = 3;

        WelcomePagerAdapter(FragmentManager fm) {
            // With this behavior, only the page on screen reaches the resumed state, so a page's
            // onResume, such as the consent page's screen tracking, runs when that page becomes
            // current.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case PAGE_REWARDS:
                    return WelcomeFragment.newInstance()
                        .screenName("Tutorial Reward")
                        .title(R.string.welcome_rewards_title)
                        .description(R.string.welcome_rewards_description)
                        .image(R.drawable.img_onboarding_rewards);

                case PAGE_SURVEYS:
                    return WelcomeFragment.newInstance()
                        .screenName("Tutorial Opinion")
                        .title(R.string.welcome_surveys_title)
                        .description(R.string.welcome_surveys_description)
                        .image(R.drawable.img_onboarding_surveys);

                case PAGE_POINTS:
                    return WelcomeFragment.newInstance()
                        .screenName("Tutorial Points")
                        .title(R.string.welcome_points_title)
                        .description(R.string.welcome_points_description)
                        .image(R.drawable.img_onboarding_points);

                case PAGE_PERSONALISE:
                    return new WelcomeConsentFragment();

                default:
                    throw new IllegalStateException("Fragment for this page not implemented yet.");
            }
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }
}
