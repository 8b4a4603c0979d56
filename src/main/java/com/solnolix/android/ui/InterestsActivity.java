/*
 * Shows the interest tags in a list and marks the ones the user already has. Creation starts two
 * requests on a thread pool: the tags, cleaned and then sorted by continuations, and the profile,
 * reduced to interest ids. whenAll waits for both before it fills the adapter. The done action
 * logs each choice, sends the selected ids as a profile update and stores the profile that comes
 * back; a failure keeps the screen open and shows a toast. Callbacks are registered with this
 * activity and run on the main thread.
 */
package com.solnolix.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.appbar.AppBarLayout;
import com.solnolix.android.R;
import com.solnolix.android.data.DataModule;
import com.solnolix.android.data.model.Tag;
import com.solnolix.android.task.RequestCallable;
import com.solnolix.android.task.TagCleanContinuation;
import com.solnolix.android.task.TagSortContinuation;
import com.solnolix.android.task.UserInterestsContinuation;
import com.solnolix.android.util.Analytics;
import com.solnolix.android.util.InterestsAdapter;
import com.solnolix.android.util.ProfileHelper;
import com.solnolix.android.util.Views;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import timber.log.Timber;

/**
 * Lets the user pick interests from the interest tags. Saving sends them to the server and
 * finishes with RESULT_OK.
 */
public class InterestsActivity extends BaseContentActivity {

    @BindView(R.id.app_bar)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.progress)
    View mProgress;

    /**
     * A cached pool, so the tags request and the profile request in fetch can run at the same
     * time.
     */
    private Executor mExecutor = Executors.newCachedThreadPool();

    private InterestsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interests);
        ButterKnife.bind(this);

        // Navigating up finishes without saving and leaves the result unset.
        mToolbar.setNavigationOnClickListener(view -> finish());
        mToolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.done) {
                onActionDone();
                return true;
            }
            return false;
        });
        // Adds the status bar inset to the app bar's top padding so the toolbar sits below it.
        Views.applyWindowInsets(mAppBarLayout, (view, insets, initialState) ->
                mAppBarLayout.setPadding(mAppBarLayout.getPaddingLeft(),
                        mAppBarLayout.getPaddingTop() + insets.getSystemWindowInsetTop(),
                        mAppBarLayout.getPaddingRight(),
                        mAppBarLayout.getPaddingBottom()));

        mAdapter = new InterestsAdapter(this);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(mAdapter);
        // Each new instance loads afresh; nothing from savedInstanceState is used.
        fetch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.getInstance(this).trackScreen(this, Analytics.Screen.INTERESTS);
    }

    /**
     * Loads the interest tags and the user's current interests side by side; the checks are set
     * once both have arrived.
     */
    private void fetch() {
        mProgress.setVisibility(View.VISIBLE);
        // The continuations run in order once the request is done: cleaning first, then sorting.
        Task<List<Tag>> tags = Tasks.call(mExecutor, new RequestCallable<>(DataModule.getService().tags()))
                .continueWith(new TagCleanContinuation())
                .continueWith(new TagSortContinuation());
        Task<List<String>> interests = Tasks.call(mExecutor, new RequestCallable<>(DataModule.getService().getProfile()))
                .continueWith(new UserInterestsContinuation());
        // whenAll fails if either task fails, so one failed request shows the load error and
        // leaves the list empty.
        Tasks.whenAll(tags, interests)
                .addOnSuccessListener(this, result -> {
                    mProgress.setVisibility(View.GONE);
                    // getResult is called only after whenAll has succeeded, so neither task has
                    // failed.
                    mAdapter.setData(tags.getResult());
                    mAdapter.setSelectedTagIds(interests.getResult());
                })
                .addOnFailureListener(this, e -> {
                    Timber.d(e, "Could not get interests.");
                    mProgress.setVisibility(View.GONE);
                    Toast.makeText(this, R.string.interests_error_load, Toast.LENGTH_LONG).show();
                });
    }

    /**
     * The selected ids and names are read by index together, so the adapter must return them in
     * the same order and length.
     */
    void onActionDone() {
        List<String> ids = mAdapter.getSelectedTagIds();
        List<String> names = mAdapter.getSelectedTagNames();
        for (int i = 0; i < ids.size(); i++) {
            Analytics.getInstance(this).trackSelect(Analytics.Select.INTEREST, ids.get(i), names.get(i));
        }
        // The progress stays visible on success, because the activity finishes.
        mProgress.setVisibility(View.VISIBLE);
        Tasks.call(mExecutor, new RequestCallable<>(DataModule.getService().updateProfile(ids)))
                .addOnSuccessListener(this, profile -> {
                    // Stores the profile returned by the server rather than the local selection.
                    ProfileHelper.saveProfile(profile);
                    setResult(RESULT_OK);
                    finish();
                })
                .addOnFailureListener(this, e -> {
                    Timber.d(e, "Could not save interests.");
                    // After a failed save the selection stays in the adapter, so the user can tap
                    // done again.
                    mProgress.setVisibility(View.GONE);
                    Toast.makeText(this, R.string.interests_error_save, Toast.LENGTH_LONG).show();
                });
    }
}
