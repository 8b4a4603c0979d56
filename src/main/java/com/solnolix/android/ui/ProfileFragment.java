/*
 * Runs the profile screen. onViewCreated installs an empty ProfileAdapter and calls fetch, which
 * runs the profile request on a single-thread executor. The result comes back through this
 * fragment's onSuccess or onFailure. onSuccess saves the profile and swaps a newly built row list
 * into the adapter. refreshStatus then decides which of the list, the progress view and the empty
 * view is visible. Results from the login and interests screens start another fetch. Every entry
 * point first checks that the fragment still has an activity and a view, because a request can
 * finish after the fragment has left the screen.
 */
package com.solnolix.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.appbar.AppBarLayout;
import com.solnolix.android.R;
import com.solnolix.android.data.DataModule;
import com.solnolix.android.data.model.Profile;
import com.solnolix.android.task.RequestCallable;
import com.solnolix.android.ui.profile.ProfileAdapter;
import com.solnolix.android.ui.profile.ProfileInterestsAdapterDelegate.InterestsViewModel;
import com.solnolix.android.ui.profile.ProfileQuickLinksAdapterDelegate.QuickLinkViewModel;
import com.solnolix.android.ui.profile.ProfileRecentsAdapterDelegate.RecentsViewModel;
import com.solnolix.android.ui.profile.ProfileSectionHeaderAdapterDelegate.SectionHeaderViewModel;
import com.solnolix.android.ui.profile.ProfileSummaryAdapterDelegate.SummaryViewModel;
import com.solnolix.android.ui.widget.EmptyView;
import com.solnolix.android.util.Analytics;
import com.solnolix.android.util.AuthHelper;
import com.solnolix.android.util.Intents;
import com.solnolix.android.util.Lists;
import com.solnolix.android.util.ProfileHelper;
import com.solnolix.android.util.ShareHelper;
import com.solnolix.android.util.Views;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

/**
 * Shows the user's summary, recent walk-ins, interests and quick links from one profile request.
 */
public class ProfileFragment extends Fragment implements OnSuccessListener<Profile>, OnFailureListener {

    /**
     * Size in pixels of the Facebook profile picture that is requested.
     */
    private static final int PHOTO_SIZE = 256;

    /**
     * Package-private so the generated ProfileFragment_ViewBinding can assign these fields when
     * ButterKnife.bind runs in onCreateView.
     */
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.progress)
    View mProgress;
    @BindView(R.id.empty)
    EmptyView mEmpty;
    @BindView(R.id.app_bar)
    AppBarLayout mAppBarLayout;

    /**
     * Created with the fragment and shut down in onDestroy; with a single thread, overlapping
     * fetches run one after another in call order.
     */
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    /**
     * refreshStatus and onSuccess both read this, so it must exist before the first fetch runs.
     */
    private ProfileAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter starts with no rows, so the first refreshStatus(true, false) shows the
        // progress view instead of an empty list.
        mAdapter = new ProfileAdapter(view.getContext());
        mAdapter.setItems(new ArrayList<>());
        mRecycler.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mRecycler.setAdapter(mAdapter);
        // Pads the app bar by the top system window inset so its content clears the status bar.
        Views.applyWindowInsets(mAppBarLayout, (v, insets, initialState) ->
                mAppBarLayout.setPadding(mAppBarLayout.getPaddingLeft(), mAppBarLayout.getPaddingTop() + insets.getSystemWindowInsetTop(), mAppBarLayout.getPaddingRight(), mAppBarLayout.getPaddingBottom()));
        fetch();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, so coming back from login, interests or settings counts as another
        // view of the screen.
        Analytics.getInstance(getActivity()).trackScreen(getActivity(), Analytics.Screen.PROFILE);
    }

    @Override
    public void onDestroy() {
        // shutdown lets a request already running finish but takes no new work; its late callbacks
        // then stop at their attachment checks.
        mExecutor.shutdown();
        super.onDestroy();
    }

    /**
     * Login and interests report RESULT_OK when something changed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled result, leaves the screen as it is.
        if ((requestCode == Intents.REQ_CODE_LOGIN || requestCode == Intents.REQ_CODE_INTERESTS)
                && resultCode == Activity.RESULT_OK) {
            fetch();
        }
    }

    private void fetch() {
        // Nothing is requested without a view, because refreshStatus would touch views that are
        // gone.
        if (getActivity() == null || !isAdded() || getView() == null) {
            return;
        }
        refreshStatus(true, false);
        // Tasks.call runs the wrapped service call on mExecutor; listeners added without an
        // executor are called on the main thread, so onSuccess and onFailure may touch views
        // directly.
        Tasks.call(mExecutor, new RequestCallable<>(DataModule.getService().getProfile()))
                .addOnSuccessListener(this)
                .addOnFailureListener(this);
    }

    @Override
    public void onSuccess(Profile profile) {
        if (getActivity() == null || !isAdded() || getView() == null) {
            return;
        }
        // The profile is stored before any rows are built, and that happens even if building the
        // rows later fails.
        ProfileHelper.saveProfile(profile);
        Timber.d("Profile: %s points, %s walk-ins, %s rewards, %s interests", profile.points,
                profile.walkinCount, profile.rewardCount, Lists.size(profile.interests));

        List<Object> items = new ArrayList<>();
        // The photo is requested only for an authenticated user, otherwise the summary gets null.
        // Tapping the summary opens login for a result, which comes back through onActivityResult.
        items.add(SummaryViewModel.create()
                .name(AuthHelper.getFullName())
                .email(AuthHelper.getEmail())
                .image(AuthHelper.isAuthenticated() ? AuthHelper.getProfilePhoto(PHOTO_SIZE) : null)
                .walkins(profile.walkinCount)
                .rewards(profile.rewardCount)
                .points(profile.points)
                .isLoggedIn(AuthHelper.isLoggedIn())
                .listener(() -> startActivityForResult(
                        new Intent(getActivity(), LoginActivity.class), Intents.REQ_CODE_LOGIN)));
        // The recents header and row are left out entirely when there are no recent walk-ins.
        if (!Lists.isEmpty(profile.recents)) {
            items.add(new SectionHeaderViewModel(getString(R.string.profile_section_recents)));
            items.add(new RecentsViewModel(profile.recents));
        }
        items.add(new SectionHeaderViewModel(getString(R.string.profile_section_interests),
                getString(R.string.profile_action_interests),
                () -> startActivityForResult(
                        new Intent(getActivity(), InterestsActivity.class), Intents.REQ_CODE_INTERESTS)));
        // The interests section is always shown, and a null list is replaced with an empty one so
        // the row never receives null.
        items.add(new InterestsViewModel(profile.interests != null ? profile.interests : new ArrayList<>()));
        items.add(new SectionHeaderViewModel(getString(R.string.profile_section_more)));
        items.add(QuickLinkViewModel.create()
                .title(getString(R.string.profile_link_settings))
                .listener(() -> startActivity(new Intent(getActivity(), SettingsActivity.class))));
        items.add(QuickLinkViewModel.create()
                .title(getString(R.string.profile_link_invite))
                .listener(() -> ShareHelper.invite(getActivity())));
        items.add(QuickLinkViewModel.create()
                .title(getString(R.string.profile_link_feedback))
                .listener(() -> {
                    Analytics.getInstance(getActivity()).trackSelect(Analytics.Select.FEEDBACK);
                    ShareHelper.sendFeedback(getActivity());
                }));
        items.add(QuickLinkViewModel.create()
                .title(getString(R.string.profile_link_delete))
                .listener(() -> {
                    Analytics.getInstance(getActivity()).trackSelect(Analytics.Select.DELETE_PROFILE);
                    ShareHelper.requestDeleteProfile(getActivity());
                }));
        // The whole list is replaced and redrawn with notifyDataSetChanged; no per-row diff is
        // done.
        mAdapter.setItems(items);
        mAdapter.notifyDataSetChanged();
        refreshStatus(false, false);
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        // Logged before the attachment check, so failures that arrive after the view is gone are
        // still recorded.
        Timber.d(e, "Could not get profile.");
        if (getActivity() == null || !isAdded() || getView() == null) {
            return;
        }
        refreshStatus(false, true);
    }

    /**
     * While loading, items already shown stay visible and the progress view appears only when
     * there is nothing to show. A failure hides the list and offers a retry.
     */
    private void refreshStatus(boolean loading, boolean failure) {
        // Decided from the rows currently shown. On a refetch after a success, with say 9 rows,
        // loading keeps the list visible and shows no spinner. On the first fetch, with 0 rows,
        // only the progress view is shown.
        boolean empty = (mAdapter.getItemCount() == 0);
        if (loading) {
            mRecycler.setVisibility(empty ? View.GONE : View.VISIBLE);
            mProgress.setVisibility(empty ? View.VISIBLE : View.GONE);
            mEmpty.hide();
        } else if (failure) {
            mRecycler.setVisibility(View.GONE);
            mProgress.setVisibility(View.GONE);
            // The retry action calls fetch, which switches back to the loading state before the
            // new request goes out.
            mEmpty.title(R.string.profile_error_title)
                    .subtitle(R.string.profile_error_subtitle)
                    .action(R.string.profile_error_action)
                    .listener(view -> fetch())
                    .show();
        } else {
            mRecycler.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
            mEmpty.hide();
        }
    }
}
