/*
 * Shows a list of points of interest and lets the user sort and filter it. fetch runs a request on
 * a background executor: it asks for nearby points when a last known location exists and for all
 * points otherwise. The results are sorted by distance, stored in mPOIs, then filtered and sorted
 * again through the shared Filters and Sort instances before they reach the adapter. refreshStatus
 * turns the loading, error and data state into one of five screen layouts. Tapping an item posts a
 * POISelectedEvent on the default EventBus.
 */
package com.solnolix.android.ui;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.Chip;
import com.solnolix.android.R;
import com.solnolix.android.data.DataModule;
import com.solnolix.android.data.event.POISelectedEvent;
import com.solnolix.android.data.model.POI;
import com.solnolix.android.task.POIDistanceSortContinuation;
import com.solnolix.android.task.RequestCallable;
import com.solnolix.android.ui.widget.EmptyView;
import com.solnolix.android.util.Analytics;
import com.solnolix.android.util.Filters;
import com.solnolix.android.util.Lists;
import com.solnolix.android.util.LocationUtils;
import com.solnolix.android.util.POIAdapter;
import com.solnolix.android.util.Sort;
import com.solnolix.android.util.Views;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Registers itself on the fetch task as both listeners. They are added without an executor, so the
 * Play Services task delivers onSuccess and onFailure on the main thread, where touching views is
 * allowed.
 */
public class ListFragment extends Fragment implements OnSuccessListener<List<POI>>, OnFailureListener {

    @BindView(R.id.root)
    View mRoot;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.progress)
    View mProgress;
    @BindView(R.id.empty)
    EmptyView mEmpty;
    @BindView(R.id.toolbar)
    MaterialToolbar mToolbar;
    @BindView(R.id.action_sort)
    Chip mActionSort;
    @BindView(R.id.action_filter)
    Chip mActionFilter;
    @BindView(R.id.controls)
    View mControls;
    @BindView(R.id.app_bar)
    AppBarLayout mAppBarLayout;

    /**
     * Holds the unfiltered results of the last successful fetch. Every updateContent run filters
     * and sorts from this list, so changing the sort or filter needs no new request. Its
     * emptiness, not the adapter's, tells "no data at all" apart from "everything filtered out".
     */
    private List<POI> mPOIs = new ArrayList<>();
    private POIAdapter mAdapter;
    /**
     * Runs the blocking request callables off the main thread. A cached pool creates threads on
     * demand, so a repeated fetch does not queue behind an earlier one.
     */
    private Executor mExecutor = Executors.newCachedThreadPool();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Create recycler adapter and attach.
        mAdapter = new POIAdapter(view.getContext());
        // Item taps are not handled here. They are broadcast as events, so whichever component
        // subscribes on the default bus reacts to the selection.
        mAdapter.setListener(((itemView, poi, position) -> EventBus.getDefault().post(new POISelectedEvent(poi))));
        // Create list item divider.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(view.getContext(), DividerItemDecoration.VERTICAL);
        // Resolves the divider drawable against the view's theme, so themed attributes inside it
        // take effect.
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.list_item_divider, view.getContext().getTheme()));
        mRecycler.addItemDecoration(dividerItemDecoration);
        mRecycler.setAdapter(mAdapter);
        // Set controls.
        mActionSort.setText(getString(R.string.sort_by_item, getString(Sort.getInstance(getActivity()).getSortNameResourceId())));
        // The sort chip's close icon opens the same sort dialog as tapping the chip itself.
        mActionSort.setOnCloseIconClickListener(v -> onActionSort());
        // Clearing every filter and rebuilding from mPOIs is also what the "filtered list is
        // empty" action triggers, through performCloseIconClick.
        mActionFilter.setOnCloseIconClickListener(v -> {
            Filters.getInstance(v.getContext()).clear();
            updateContent();
        });
        // Adds the top system window inset to the app bar's top padding so its content is not
        // drawn under the system bar.
        Views.applyWindowInsets(mAppBarLayout, (v, insets, initialState) ->
                mAppBarLayout.setPadding(mAppBarLayout.getPaddingLeft(), mAppBarLayout.getPaddingTop() + insets.getSystemWindowInsetTop(), mAppBarLayout.getPaddingRight(), mAppBarLayout.getPaddingBottom()));
        // Refresh.
        fetch();
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance(getActivity()).trackScreen(getActivity(), "List");
    }

    @OnClick(R.id.action_sort)
    void onActionSort() {
        // The dialog's listener only re-runs updateContent on the data already held. No new
        // request is made.
        SortFragment.newInstance()
                .setOnSortListener(sort -> updateContent())
                .show(getChildFragmentManager(), "dialog_sort");
    }

    @OnClick(R.id.action_filter)
    void onActionFilter() {
        // As with sorting, changing a filter re-filters mPOIs locally.
        FilterFragment.newInstance()
                .setOnFilterListener((filters) -> updateContent())
                .show(getChildFragmentManager(), "dialog_filters");
    }

    private void fetch() {
        fetch(false);
    }

    /**
     * With passive set, the location is ignored and all points are requested. The "no content"
     * retry uses this so it widens the query instead of repeating the nearby one.
     */
    private void fetch(boolean passive) {
        // Location lookup and fragment state need an attached activity. A call that arrives while
        // detached is dropped.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        refreshStatus(true, false);
        Callable<List<POI>> call;
        // Both conditions must hold for the nearby request. Otherwise, for example with no known
        // location, it falls back to poisAll.
        if (LocationUtils.hasLastKnownLocation(getActivity()) && !passive) {
            Location lastKnownLocation = LocationUtils.getLastKnownLocation(getActivity());
            double latitude = lastKnownLocation.getLatitude();
            double longitude = lastKnownLocation.getLongitude();
            call = new RequestCallable<>(DataModule.getService().poisNearby(latitude, longitude));
        } else {
            call = new RequestCallable<>(DataModule.getService().poisAll());
        }
        // The distance-sort step gets the last known location in both branches, including the
        // poisAll one. The success listener receives its output.
        Tasks.call(mExecutor, call)
                .continueWith(new POIDistanceSortContinuation(LocationUtils.getLastKnownLocation(getActivity())))
                .addOnSuccessListener(this)
                .addOnFailureListener(this);
    }

    @Override
    public void onSuccess(List<POI> pois) {
        Timber.d("Fetched %s spots.", Lists.size(pois));
        // mPOIs is replaced before the view check. Results that arrive while the view is gone are
        // still kept, even though nothing is drawn.
        mPOIs.clear();
        // An empty or missing result leaves mPOIs cleared, which refreshStatus shows as the
        // empty-content state.
        if (!Lists.isEmpty(pois)) {
            mPOIs.addAll(pois);
        }
        if (getActivity() == null || !isAdded() || getView() == null) {
            return;
        }
        updateContent();
    }

    @Override
    public void onFailure(Exception e) {
        Timber.d(e, "Could not get spots.");
        // A failure that arrives after the view is gone is only logged.
        if (getActivity() == null || !isAdded() || getView() == null) {
            return;
        }
        refreshStatus(false, true);
    }

    private void updateContent() {
        // This first call still sees the previous adapter contents. If the adapter held items,
        // they stay visible instead of a spinner during the rebuild.
        refreshStatus(true, false);

        // Update filter text.
        if (Filters.getInstance(getActivity()).hasFilters()) {
            mActionFilter.setChipBackgroundColorResource(R.color.chipHighlight);
            mActionFilter.setCloseIconVisible(true);
            mActionFilter.setText(Filters.getInstance(getActivity()).getFilterNames());
        } else {
            mActionFilter.setChipBackgroundColorResource(R.color.chipDefault);
            mActionFilter.setCloseIconVisible(false);
            mActionFilter.setText(R.string.filter_header);
        }
        // Update sort text.
        mActionSort.setText(getString(R.string.sort_by_item, getString(Sort.getInstance(getActivity()).getSortNameResourceId())));
        // Run filter and sort.
        List<POI> filtered = Filters.getInstance(getActivity()).filter(mPOIs);
        // Sorting runs on the filtered list, so items that are filtered out are never sorted.
        List<POI> sorted = Sort.getInstance(getActivity()).sort(getActivity(), filtered);
        mAdapter.setPois(sorted);

        // Called after setPois, so the adapter count now reflects the new filtered result.
        refreshStatus(false, false);
    }

    /**
     * Chooses the layout in priority order: loading, error, empty, content. For example, with 5
     * points in mPOIs and a filter that matches none, empty is false and filtered is true, so the
     * "filtered list is empty" layout shows. With 0 points, both are true and the "original list
     * is empty" layout shows.
     */
    private void refreshStatus(boolean loading, boolean error) {
        boolean empty = Lists.isEmpty(mPOIs);
        // True when nothing is on screen. This happens either because no data was loaded or
        // because every item was filtered out.
        boolean filtered = mAdapter.getItemCount() == 0;
        Timber.d("Refreshing list (loading: %s, empty: %s, error: %s)", loading, empty, error);
        if (loading) {
            // Show progress.
            mRecycler.setVisibility(filtered ? View.GONE : View.VISIBLE);
            mProgress.setVisibility(filtered ? View.VISIBLE : View.GONE);
            mControls.setVisibility(View.GONE);
            mEmpty.hide();
        } else if (error) {
            // Show error.
            mRecycler.setVisibility(View.GONE);
            mProgress.setVisibility(View.GONE);
            mControls.setVisibility(View.GONE);
            mEmpty.title(R.string.poi_list_empty_error_title)
                    .subtitle(R.string.poi_list_empty_error_subtitle)
                    .action(R.string.poi_list_empty_error_action)
                    .listener(v -> fetch())
                    .show();
        } else if (empty || filtered) {
            // Reached only when mPOIs has items but the adapter has none, meaning the filters
            // removed everything.
            if (!empty && filtered) {
                // Show filtered list is empty.
                mRecycler.setVisibility(View.GONE);
                mProgress.setVisibility(View.GONE);
                mControls.setVisibility(View.VISIBLE);
                mEmpty.title(R.string.poi_list_empty_filter_title)
                        .subtitle(R.string.poi_list_empty_filter_subtitle)
                        .action(R.string.poi_list_empty_filter_action)
                        .listener(v -> mActionFilter.performCloseIconClick())
                        .show();
            } else {
                // Show original list is empty.
                mRecycler.setVisibility(View.GONE);
                mProgress.setVisibility(View.GONE);
                mEmpty.setVisibility(View.VISIBLE);
                mControls.setVisibility(View.GONE);
                mEmpty.title(R.string.poi_list_empty_content_title)
                        .subtitle(R.string.poi_list_empty_content_subtitle)
                        .action(R.string.poi_list_empty_content_action)
                        .listener(v -> fetch(true))
                        .show();
            }
        } else {
            // Show content.
            mRecycler.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
            mControls.setVisibility(View.VISIBLE);
            mEmpty.hide();
        }
    }
}
