/*
 * Shows the user's points, coupons and rewards in a two-column grid and reports taps on them over
 * EventBus. Once the window insets callback runs, the fragment builds a RewardsAdapter and calls
 * fetch, which runs the status request on a single background thread. onSuccess turns the returned
 * Status into one flat list of a points card, section titles and items, while onFailure shows an
 * error with a retry action. refreshStatus picks the list, progress or empty view from the
 * adapter's item count. A RewardPurchaseEvent received while resumed triggers another fetch so the
 * balance and lists update.
 */
package com.solnolix.android.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;
import com.solnolix.android.R;
import com.solnolix.android.data.DataModule;
import com.solnolix.android.data.event.CouponSelectedEvent;
import com.solnolix.android.data.event.RewardPurchaseEvent;
import com.solnolix.android.data.event.RewardSelectedEvent;
import com.solnolix.android.data.model.Points;
import com.solnolix.android.data.model.Status;
import com.solnolix.android.task.RequestCallable;
import com.solnolix.android.ui.widget.EmptyView;
import com.solnolix.android.util.Analytics;
import com.solnolix.android.util.CouponAdapterDelegate;
import com.solnolix.android.util.Lists;
import com.solnolix.android.util.PointsAdapterDelegate;
import com.solnolix.android.util.RewardAdapterDelegate;
import com.solnolix.android.util.SectionHeaderAdapterDelegate;
import com.solnolix.android.util.Views;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class RewardsFragment extends Fragment
        implements OnSuccessListener<Status>, OnFailureListener {

    @BindView(R.id.recycler)
    RecyclerView mRecycler;

    @BindView(R.id.progress)
    View mProgress;

    @BindView(R.id.empty)
    EmptyView mEmpty;

    @BindView(R.id.toolbar)
    MaterialToolbar mToolbar;

    @BindView(R.id.app_bar)
    AppBarLayout mAppBarLayout;

    /**
     * One background thread runs every status request, so overlapping fetches run one after
     * another; it is shut down in onDestroy.
     */
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    /**
     * Latest Status from the server, null until the first onSuccess; reward taps read its points.
     */
    private Status mStatus;

    private RewardsAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_rewards, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter, grid and first fetch are set up inside this callback, so refreshStatus,
        // which reads mAdapter, must not run before the callback has executed. The app bar's top
        // padding grows by the top system inset so the toolbar is not drawn under the status bar.
        Views.applyWindowInsets(view, (v, insets, initialState) -> {
            mAppBarLayout.setPadding(mAppBarLayout.getPaddingLeft(),
                    mAppBarLayout.getPaddingTop() + insets.getSystemWindowInsetTop(),
                    mAppBarLayout.getPaddingRight(),
                    mAppBarLayout.getPaddingBottom());

            // Reward taps post the reward together with the current point balance. mStatus is
            // already set by then, because reward rows only come from onSuccess.
            mAdapter = new RewardsAdapter(getActivity(),
                    (clickedView, reward) -> EventBus
                            .getDefault()
                            .post(new RewardSelectedEvent(reward, mStatus.points)),
                    (clickedView, coupon) -> EventBus
                            .getDefault()
                            .post(new CouponSelectedEvent(coupon)));
            // Two spans per row: the lookup gives section titles and the points card both spans so
            // each fills a row, while rewards and coupons sit two per row.
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            layoutManager.setSpanSizeLookup(mAdapter.getSpanSizeLookup());
            mRecycler.setAdapter(mAdapter);
            mRecycler.setLayoutManager(layoutManager);
            refreshStatus(true, false);
            // get the rewards.
            fetch();
        });
    }

    /**
     * Chooses which of the three views to show, and loading takes precedence over failure, which
     * takes precedence over empty content. During a reload with items already listed, such as
     * after a purchase, the old list stays visible and no spinner appears; the spinner only shows
     * while the list is empty.
     */
    private void refreshStatus(boolean loading, boolean failure) {
        boolean empty = (mAdapter.getItemCount() == 0);
        if (loading) {
            mRecycler.setVisibility(empty ? View.GONE : View.VISIBLE);
            mProgress.setVisibility(empty ? View.VISIBLE : View.GONE);
            mEmpty.hide();
        } else if (failure) {
            mRecycler.setVisibility(View.GONE);
            mProgress.setVisibility(View.GONE);
            // The error state offers a retry action that calls fetch again.
            mEmpty.title(R.string.rewards_empty_error_title)
                    .subtitle(R.string.rewards_empty_error_subtitle)
                    .action(R.string.rewards_empty_error_action)
                    .listener(view -> fetch())
                    .show();
        } else if (empty) {
            mRecycler.setVisibility(View.GONE);
            mProgress.setVisibility(View.GONE);
            mEmpty.title(R.string.rewards_empty_content_title)
                    .subtitle(R.string.rewards_empty_content_subtitle)
                    .listener(null).show();
        } else {
            mRecycler.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
            mEmpty.hide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts only while resumed, paired with onPause, so purchase events reach
        // this fragment only while it is in the foreground; the isRegistered check keeps EventBus
        // from rejecting a second register call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Analytics.getInstance(getActivity()).trackScreen(getActivity(), "Rewards");
    }

    @Override
    public void onPause() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mExecutor.shutdown();
        super.onDestroy();
    }

    private void fetch() {
        // Skips the request once the fragment is detached, since refreshStatus and the result
        // callbacks need its views and context.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // Entering the loading state first also hides an error view left by a failed attempt.
        refreshStatus(true, false);
        // The listeners are delivered on the main thread, also while the activity is stopped, and
        // return early once the fragment is gone.
        Tasks.call(mExecutor, new RequestCallable<>(
                DataModule.getService().status()))
                .addOnSuccessListener(this)
                .addOnFailureListener(this);
    }

    @Override
    public void onSuccess(final Status status) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        mStatus = status;
        Timber.d("Status: %s points, %s coupons, %s rewards",
                status.points,
                Lists.size(status.coupons),
                Lists.size(status.rewards));
        // The list always starts with the points card, so it holds at least one item after a
        // success. A section title string precedes each non-empty group: with 2 coupons and no
        // rewards the list is [points, coupons title, coupon, coupon], shown as two full-width
        // rows and then both coupons side by side.
        List<Object> items = new ArrayList<>();
        items.add(Points.from(status.points, status.rewards));
        if (!Lists.isEmpty(status.coupons)) {
            items.add(getString(R.string.coupon_section_coupons));
            items.addAll(status.coupons);
        }
        if (!Lists.isEmpty(status.rewards)) {
            items.add(getString(R.string.coupon_section_rewards));
            items.addAll(status.rewards);
        }
        // The whole list is replaced, so notifyDataSetChanged rebinds every row.
        mAdapter.setItems(items);
        mAdapter.notifyDataSetChanged();
        refreshStatus(false, false);
    }

    @Override
    public void onFailure(@NonNull final Exception e) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // Older items stay in the adapter, but the list is hidden behind the error view.
        refreshStatus(false, true);
        Timber.d(e, "Request failed.");
    }

    /**
     * Delivered on the main thread, so fetch can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRewardPurchaseEvent(final RewardPurchaseEvent event) {
        fetch();
    }

    /**
     * Grid adapter whose view types are fixed numbers, each tied to one delegate; the span lookup
     * relies on the same numbers.
     */
    private static final class RewardsAdapter
            extends ListDelegationAdapter<List<Object>> {

        private static final int VIEW_TYPE_HEADER = 0;
        private static final int VIEW_TYPE_REWARD = 1;
        private static final int VIEW_TYPE_COUPON = 2;
        private static final int VIEW_TYPE_POINTS = 3;
        private final GridLayoutManager.SpanSizeLookup lookup;

        private RewardsAdapter(@NonNull final Context ctx,
                final RewardAdapterDelegate.OnRewardClickListener rewardClickListener,
                final CouponAdapterDelegate.OnCouponClickListener couponClickListener) {
            delegatesManager
                    .addDelegate(VIEW_TYPE_HEADER, new SectionHeaderAdapterDelegate(ctx))
                    .addDelegate(VIEW_TYPE_REWARD, new RewardAdapterDelegate(ctx, rewardClickListener))
                    .addDelegate(VIEW_TYPE_COUPON, new CouponAdapterDelegate(ctx, couponClickListener))
                    .addDelegate(VIEW_TYPE_POINTS, new PointsAdapterDelegate(ctx));

            // Built once and shared with the GridLayoutManager. It asks this adapter for the view
            // type at each position, so it follows whatever items are currently set.
            lookup = new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(final int position) {
                    switch (getItemViewType(position)) {
                        case VIEW_TYPE_HEADER:
                        case VIEW_TYPE_POINTS:
                            return 2;
                        case VIEW_TYPE_REWARD:
                        case VIEW_TYPE_COUPON:
                        // Any other view type falls back to a single column.
                        default:
                            return 1;
                    }
                }
            };
        }

        GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
            return lookup;
        }

    }

}
