/*
 * Screen that hosts the settings and, when the toolbar's done item is pressed, sends the stored
 * consent flags to the server and closes. onCreate inflates the layout, binds the toolbar and app
 * bar, wires navigation to finish and the done item to onActionDone, and pads the app bar by the
 * top system inset. onActionDone fires the update on a fresh single-thread executor and finishes
 * without waiting for the reply, whose outcome is only logged.
 */
package com.solnolix.android.ui;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.tasks.Tasks;
import com.google.android.material.appbar.AppBarLayout;
import com.solnolix.android.R;
import com.solnolix.android.data.DataModule;
import com.solnolix.android.data.model.Profile;
import com.solnolix.android.task.RequestCallable;
import com.solnolix.android.util.Preferences;
import com.solnolix.android.util.Views;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;

import timber.log.Timber;

public class SettingsActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.app_bar)
    AppBarLayout mAppBarLayout;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        mToolbar.setNavigationOnClickListener(view -> finish());
        // Only the done item is consumed; returning false for other items leaves them to default
        // handling.
        mToolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.done) {
                onActionDone();
                return true;
            }
            return false;
        });
        Views.applyWindowInsets(mAppBarLayout, (view, insets, initialState) ->
                mAppBarLayout.setPadding(mAppBarLayout.getPaddingLeft(),
                        mAppBarLayout.getPaddingTop() + insets.getSystemWindowInsetTop(),
                        mAppBarLayout.getPaddingRight(),
                        mAppBarLayout.getPaddingBottom()));
    }

    /**
     * Consents are read by position: 0 promo, 1 survey, 2 personalization. The array needs at
     * least three entries.
     */
    void onActionDone() {
        final boolean[] consents = Preferences.getInstance(this).getConsents();
        final boolean promo = consents[0];
        final boolean survey = consents[1];
        final boolean personalization = consents[2];

        // All three flags are sent together, so each request carries the full consent state rather
        // than only the switch that changed.
        Call<Profile> request = DataModule.getService().updateConsents(promo, survey, personalization);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Tasks.call(executor, new RequestCallable<>(request))
                .addOnSuccessListener(result ->
                        Timber.d("Updated consents to server: %s",
                                result.getConsents()))
                .addOnFailureListener(e ->
                        Timber.d(e, "Could not send consents to server"));
        // The executor's thread ends once the request has run.
        executor.shutdown();

        // The activity closes at once; the result callbacks only log, so they do not depend on the
        // activity still being open.
        finish();
    }

}
