/*
 * Shows one point of interest in detail (text, tags, rewards, crowd info, image and a map marker)
 * and lets the user check in, report crowd levels or suggest an edit. The shared field mPOI is the
 * single source for the screen: refresh() repaints every view from it, and setPoi, the walk-in
 * event handler and fetch() each replace mPOI and then call refresh(). Network requests run on a
 * single-thread executor, and their results come back through activity-scoped Task listeners.
 * EventBus registration spans onViewCreated to onDestroyView, so event handlers only run while the
 * bound views exist.
 */
package com.solnolix.android.ui;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.facebook.FacebookSdk;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.solnolix.android.R;
import com.solnolix.android.data.ApiError;
import com.solnolix.android.data.DataModule;
import com.solnolix.android.data.event.ContributionEvent;
import com.solnolix.android.data.event.RewardSelectedEvent;
import com.solnolix.android.data.event.WalkinEvent;
import com.solnolix.android.data.model.POI;
import com.solnolix.android.data.model.Tag;
import com.solnolix.android.service.work.ContributionWorker;
import com.solnolix.android.service.work.SuggestionWorker;
import com.solnolix.android.task.RequestCallable;
import com.solnolix.android.ui.widget.TrafficBars;
import com.solnolix.android.util.Analytics;
import com.solnolix.android.util.Contributions;
import com.solnolix.android.util.Lists;
import com.solnolix.android.util.POICache;
import com.solnolix.android.util.RewardsPreviewAdapter;
import com.solnolix.android.util.UnitUtils;
import com.solnolix.android.util.WalkinHelper;
import com.solnolix.android.util.maps.MapUtils;
import com.solnolix.android.util.maps.POIMarkerIconGenerator;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.saket.bettermovementmethod.BetterLinkMovementMethod;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

import timber.log.Timber;

/**
 * Fragment responsible for showing POI details.
 */
public class POIDetailFragment extends Fragment implements OnMapReadyCallback {

    /**
     * Bundle key for the wrapped POI; newInstance writes it and onCreate reads it back.
     */
    private static final String ARG_POI = "poi";

    /**
     * Runs the walk-in and POI requests one at a time, off the main thread; it is shut down in
     * onDestroy and takes no new work after that.
     */
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    /**
     * POI currently shown; every field refresh() reads comes from here, so replace it before
     * calling refresh().
     */
    private POI mPOI;

    /**
     * The view fields below are assigned by ButterKnife.bind in onCreateView, so they are only
     * usable once the view exists.
     */
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.subtitle)
    TextView mSubtitle;
    @BindView(R.id.description)
    TextView mDescription;
    @BindView(R.id.address)
    TextView mAddress;
    @BindView(R.id.image)
    ImageView mImage;

    @BindView(R.id.points)
    TextView mInfoPoints;
    @BindView(R.id.loitering)
    TextView mInfoLoitering;
    @BindView(R.id.unlocks)
    TextView mInfoUnlocks;

    @BindView(R.id.tags)
    ChipGroup mTags;
    @BindView(R.id.header_tags)
    View mHeaderTags;


    /**
     * Visible only when the POI has been visited.
     */
    @BindView(R.id.claimed)
    View mRewardClaimed;
    @BindView(R.id.rewards)
    RecyclerView mRewards;
    @BindView(R.id.rewards_empty)
    TextView mRewardsEmpty;

    /**
     * Badges and traffic views filled from the POI's last contribution; all hidden in favour of
     * the empty view when there is none.
     */
    @BindView(R.id.contribution_verified)
    View mContributionVerified;
    @BindView(R.id.contribution_live)
    View mContributionLive;
    @BindView(R.id.contribution_empty)
    View mContributionEmpty;
    @BindView(R.id.live_traffic)
    ViewGroup mLiveTrafficContainer;
    @BindView(R.id.live_traffic_updated)
    TextView mLiveTrafficUpdated;

    @BindView(R.id.traffic)
    TextView mTraffic;
    @BindView(R.id.queue)
    TextView mQueue;
    @BindView(R.id.traffic_bars)
    TrafficBars mTrafficBars;

    /**
     * The check-in button and its rationale are shown only while the POI is not yet visited.
     */
    @BindView(R.id.action_poi_checkin_rationale)
    TextView mActionCheckinRationale;
    @BindView(R.id.action_poi_checkin)
    Button mActionCheckin;

    /**
     * MapView needs the fragment's lifecycle calls forwarded to it, which onViewCreated, onResume,
     * onPause and onDestroyView do.
     */
    @BindView(R.id.map)
    MapView mMap;

    /**
     * Only supported way to create the fragment: the POI is wrapped with Parcels so it fits in the
     * arguments Bundle, and onCreate reads it back.
     */
    static POIDetailFragment newInstance(@NonNull final POI poi) {
        POIDetailFragment fragment = new POIDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_POI, Parcels.wrap(poi));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android recreates fragments through this no-argument constructor; the POI then comes from
     * the saved arguments rather than from a parameter.
     */
    public POIDetailFragment() {
        // Default constructor.
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if no arguments were set, so a fragment made without newInstance fails here.
        Bundle args = requireArguments();
        mPOI = Parcels.unwrap(args.getParcelable(ARG_POI));
        // If the POI exists in the cache, favor the cached version.
        mPOI = POICache.getInstance().get(mPOI.uuid, mPOI);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_poi_detail, container, false);
        // Binding must happen before onViewCreated calls refresh(), which reads every bound view.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView so the event handlers, which touch views,
        // never run without a view.
        EventBus.getDefault().register(this);
        // A null state is passed, so no earlier map state is restored; onMapReady sets the camera
        // each time anyway.
        mMap.onCreate(null);
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMap.onResume();
        // Recorded on every resume, so returning to this screen counts as a new view.
        Analytics.getInstance(getActivity()).trackScreen(getActivity(), "Location Details");
    }

    @Override
    public void onPause() {
        // The map is paused before the fragment's own pause.
        mMap.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Unregistering first stops events from reaching views that are about to be torn down.
        EventBus.getDefault().unregister(this);
        mMap.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Queued requests may still finish, but no new ones are accepted; their results are
        // delivered through activity-scoped listeners.
        mExecutor.shutdown();
        super.onDestroy();
    }

    /**
     * Repaints the whole screen from mPOI and may run many times, so every branch sets both the
     * shown and the hidden states instead of relying on the layout's defaults.
     */
    private void refresh() {
        mTitle.setText(mPOI.title);
        // Only null falls back to the placeholder; an empty address string is shown as it is.
        mAddress.setText(mPOI.address != null ? mPOI.address : getString(R.string.poi_no_address));
        // A null or empty description shows the placeholder text; otherwise the description is
        // rendered as HTML.
        if (!TextUtils.isEmpty(mPOI.description)) {
            mDescription.setText(HtmlCompat.fromHtml(mPOI.description, HtmlCompat.FROM_HTML_MODE_LEGACY));
        } else {
            mDescription.setText(R.string.poi_detail_empty_description);
        }

        // Linkify the description text and catch URL clicks.
        BetterLinkMovementMethod.linkifyHtml(mDescription).setOnLinkClickListener((textView, url) -> {
            // Geo links are converted with MapUtils.parse before launching, so they open through
            // the converted form.
            if (url.startsWith(MapUtils.GEO_SCHEME)) {
                url = MapUtils.parse(url);
            }
            // Launching a view intent can throw when no app handles the link; any exception
            // becomes a short warning instead of a crash.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception exception) {
                Toast.makeText(getActivity(), R.string.warn_invalid_link, Toast.LENGTH_SHORT).show();
            }
            // Returning true marks the click as handled so the default link handling does not run
            // as well.
            return true;
        });
        String distance = UnitUtils.getFormattedDistanceToLastKnownLocation(mTags.getContext(), mPOI);
        // Needs a non-null category; its title is combined with the formatted distance.
        mSubtitle.setText(getString(R.string.poi_category_distance, mPOI.category.title, distance));

        mRewardClaimed.setVisibility(mPOI.visited ? View.VISIBLE : View.GONE);

        mInfoPoints.setText(getString(R.string.poi_info_points_long, mPOI.points));
        // Both durations are multiplied by 1000 before formatting; for example, a loiteringDelay
        // of 120 is passed as 120000.
        String loiteringDuration = UnitUtils.getFormattedDuration(mTags.getContext(), mPOI.loiteringDelay * 1000, true);
        mInfoLoitering.setText(getString(R.string.poi_info_loitering_long, loiteringDuration));
        String cooldownDuration = UnitUtils.getFormattedDuration(mTags.getContext(), mPOI.walkinMinimumInterval * 1000, true);
        mInfoUnlocks.setText(getString(R.string.poi_info_unlocks_long, cooldownDuration));

        // Requested on each refresh, so onMapReady redraws the marker for the current mPOI.
        mMap.getMapAsync(this);

        // A visited POI hides and disables check-in, and an unvisited one restores it, because an
        // earlier refresh may have changed either state.
        if (mPOI.visited) {
            mActionCheckin.setEnabled(false);
            mActionCheckin.setVisibility(View.GONE);
            mActionCheckinRationale.setVisibility(View.GONE);
        } else {
            mActionCheckin.setEnabled(true);
            mActionCheckin.setVisibility(View.VISIBLE);
            mActionCheckinRationale.setVisibility(View.VISIBLE);
        }

        if (!Lists.isEmpty(mPOI.tags)) {
            // Drop chips from an earlier refresh before adding the current tags.
            mTags.removeAllViews();
            for (Tag tag : mPOI.tags) {
                // Chips are display-only; they are created with the group's context and made
                // non-clickable.
                Chip chip = new Chip(mTags.getContext());
                chip.setText(tag.title);
                chip.setClickable(false);
                mTags.addView(chip, new ChipGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            mHeaderTags.setVisibility(View.VISIBLE);
            mTags.setVisibility(View.VISIBLE);
        } else {
            mHeaderTags.setVisibility(View.GONE);
            mTags.setVisibility(View.GONE);
        }

        // A new adapter is built on each refresh from the current reward list.
        if (!Lists.isEmpty(mPOI.rewards)) {
            RewardsPreviewAdapter adapter = new RewardsPreviewAdapter(getActivity(), mPOI.rewards);
            adapter.setListener((view, reward, index) -> {
                Analytics.getInstance(getActivity()).trackCustomEvent("poi_reward_select",
                        new Pair<>("reward_id", reward.uuid),
                        new Pair<>("content_type", reward.slug),
                        new Pair<>("item_id", mPOI.title),
                        new Pair<>("poi_id", mPOI.uuid));
                // Notify subscribers that a reward was selected.
                EventBus.getDefault().post(new RewardSelectedEvent(reward, -1));
            });
            // The list and the empty message are toggled together, so exactly one of them is
            // visible.
            mRewards.setAdapter(adapter);
            mRewards.setVisibility(View.VISIBLE);
            mRewardsEmpty.setVisibility(View.GONE);
        } else {
            mRewardsEmpty.setVisibility(View.VISIBLE);
            mRewards.setVisibility(View.GONE);
        }

        // The traffic block is shown only when a last contribution exists and hasInfo() is true;
        // otherwise every contribution view is hidden and the empty view is shown.
        if (mPOI.lastContribution != null && mPOI.lastContribution.hasInfo()) {
            mContributionVerified.setVisibility(mPOI.lastContribution.verified ? View.VISIBLE : View.GONE);
            mContributionLive.setVisibility(mPOI.lastContribution.live ? View.VISIBLE : View.GONE);
            mContributionEmpty.setVisibility(View.GONE);
            mLiveTrafficContainer.setVisibility(View.VISIBLE);
            mTraffic.setText(Contributions.getLocalisedTraffic(getActivity(), mPOI.lastContribution.traffic));
            mQueue.setText(Contributions.getLocalisedQueue(getActivity(), mPOI.lastContribution.queue));
            mTrafficBars.setTraffic(mPOI.lastContribution.traffic);
            // Live data shows how long ago it was updated; data that is not live shows a fixed
            // notice instead.
            if (mPOI.lastContribution.live) {
                mLiveTrafficUpdated.setText(getString(R.string.poi_contribution_last_updated,
                        UnitUtils.getFormattedTimeAgo(mPOI.lastContribution.lastUpdated)));
            } else {
                mLiveTrafficUpdated.setText(R.string.poi_contribution_not_live);
            }
            mLiveTrafficUpdated.setVisibility(View.VISIBLE);
        } else {
            mContributionVerified.setVisibility(View.GONE);
            mContributionLive.setVisibility(View.GONE);
            mContributionEmpty.setVisibility(View.VISIBLE);
            mLiveTrafficContainer.setVisibility(View.GONE);
            mLiveTrafficUpdated.setVisibility(View.GONE);
        }

        // Loaded as a bitmap tied to this fragment's lifecycle, centre-cropped, with the
        // placeholder shown until the image arrives and a cross-fade in.
        Glide.with(this)
                .asBitmap()
                .load(mPOI.image)
                .placeholder(R.drawable.poi_detail_image_placeholder)
                .transform(new CenterCrop())
                .transition(BitmapTransitionOptions.withCrossFade())
                .into(mImage);
    }

    /**
     * Replaces the shown POI and repaints at once, so it must only be called after the view has
     * been created and bound.
     */
    public void setPoi(@NonNull POI poi) {
        mPOI = poi;
        refresh();
    }

    @Override
    public void onMapReady(final GoogleMap map) {
        // The map callback can arrive after the fragment has left its activity, and the icon
        // generator below needs that activity.
        if (!isAdded() || getActivity() == null) {
            // Fragment is no longer attached.
            return;
        }
        Location location = mPOI.location.getLocation();
        final LatLng latlng = new LatLng(location.getLatitude(), location.getLongitude());
        // The icon reflects the category and visited state, never selected and without text.
        final POIMarkerIconGenerator generator = new POIMarkerIconGenerator(getActivity());
        generator.setCategory(mPOI.category);
        generator.setVisited(mPOI.visited);
        generator.setSelected(false);
        generator.setShowText(false);
        // The marker of an earlier refresh is replaced, not kept beside this one.
        map.clear();
        // The 0.5/0.5 anchor centres the icon on the POI's coordinates instead of hanging it from
        // the bottom.
        map.addMarker(new MarkerOptions()
                .position(latlng)
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromBitmap(generator.makeIcon())));
        // Jumps without animation to the POI at zoom level 16.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 16));
    }

    /**
     * Opens the edit-suggestion dialog; on submit, the suggestion is queued with WorkManager
     * through the application context, so sending does not depend on this fragment staying alive.
     */
    @OnClick(R.id.action_suggest)
    void onSuggestEdit() {
        Analytics.getInstance(getActivity()).trackSelect("SuggestLink", mPOI.uuid, mPOI.title);
        SuggestEditDialogFragment.newInstance(mPOI)
                .listener((poiUuid, suggestion, email) -> {
                    Timber.d("Submitting suggestion to server: %s [POI: %s]", suggestion, poiUuid);
                    Analytics.getInstance(FacebookSdk.getApplicationContext()).trackCustomEvent("suggest", mPOI.uuid, mPOI.title);
                    WorkManager.getInstance(FacebookSdk.getApplicationContext()).enqueue(SuggestionWorker.createWork(poiUuid, suggestion, email));
                    Toast.makeText(getActivity(), R.string.poi_suggestion_info_submit, Toast.LENGTH_SHORT).show();
                })
                .show(getParentFragmentManager(), "poi_suggestion");
    }

    /**
     * Two checks run before the dialog opens: contributions must be enabled for the POI, and the
     * last known location must be close enough.
     */
    @OnClick(R.id.action_contribute)
    void onContribute() {
        // Do not submit new contribution request if not enabled.
        if (!mPOI.contributionsEnabled) {
            Toast.makeText(requireActivity(), R.string.poi_contribution_warn_not_enabled, Toast.LENGTH_SHORT).show();
            return;
        }

        // Make sure user is near POI (within 1.5x radius).
        double distance = UnitUtils.getDistanceToLastKnownLocation(requireActivity(), mPOI.location.getLocation());
        // The limit is 1.5 times the radius; for example, a radius of 100 allows a distance of up
        // to 150, and anything farther is rejected.
        if (distance > mPOI.radius * 1.5) {
            Toast.makeText(getActivity(), R.string.poi_contribution_warn_outside_radius, Toast.LENGTH_LONG).show();
            return;
        }

        Analytics.getInstance(getActivity()).trackSelect("ContributeButton", mPOI.uuid, mPOI.title);

        // As with suggestions, the submitted traffic and queue values are queued as background
        // work rather than sent from the fragment.
        ContributeDialogFragment.newInstance(mPOI)
                .listener((poiUuid, traffic, queue) -> {
                    Timber.d("Submitting contribution to server. Traffic: %s, Queue: %s [POI: %s]", traffic, queue, poiUuid);
                    Analytics.getInstance(FacebookSdk.getApplicationContext()).trackCustomEvent("contribute", mPOI.uuid, mPOI.title);
                    WorkManager.getInstance(FacebookSdk.getApplicationContext()).enqueue(ContributionWorker.createWork(poiUuid, traffic, queue));
                    Toast.makeText(getActivity(), R.string.poi_contribution_info_submit, Toast.LENGTH_SHORT).show();
                })
                .show(getParentFragmentManager(), "poi_contribution");
    }

    /**
     * Checks that the user is nearby, disables the button, then sends a manual walk-in request on
     * the executor; success goes to WalkinHelper, and failure shows a message and re-enables the
     * button.
     */
    @OnClick(R.id.action_poi_checkin)
    void onCheckin() {
        Analytics.getInstance(requireActivity()).trackCustomEvent("select_check_in", mPOI.uuid, mPOI.title);

        // Make sure user is near POI (within 2x radius).
        double distance = UnitUtils.getDistanceToLastKnownLocation(requireActivity(), mPOI.location.getLocation());
        // The check-in limit is twice the radius; for example, a radius of 50 allows up to 100,
        // looser than the 1.5 factor used for contributions.
        if (distance > mPOI.radius * 2) {
            Toast.makeText(getActivity(), R.string.warn_checkin_not_nearby, Toast.LENGTH_LONG).show();
            return;
        }

        // Prevent duplicate requests.
        mActionCheckin.setEnabled(false);

        // Request Walkin.
        Tasks.call(mExecutor, new RequestCallable<>(DataModule.getService().newWalkin(mPOI.uuid, "MANUAL")))
                .addOnSuccessListener(requireActivity(), result -> {
                    // On success the button stays disabled here; a later refresh sets its state
                    // from mPOI.visited.
                    Timber.d("Checkin success!");
                    WalkinHelper.onSuccess(requireActivity(), result);
                })
                .addOnFailureListener(requireActivity(), exception -> {
                    // Show error message.
                    String errorMessage = exception instanceof ApiError ?
                            ((ApiError) exception).getErrorMessage() : getString(R.string.error_checkin_failed);
                    // An ApiError supplies its own message; any other failure shows the generic
                    // check-in error.
                    Toast.makeText(requireActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                    Timber.w(exception, "Checkin failed.");

                    // Re-enable action.
                    mActionCheckin.setEnabled(true);
                });

    }

    /**
     * Delivered on the main thread; a contribution changes server-side data, so the POI is fetched
     * again rather than patched locally.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewContributionEvent(ContributionEvent event) {
        Timber.d("Received new contribution event.");
        if (getActivity() == null || !isAdded()) {
            Timber.d("UI not ready for refresh.");
            return;
        }

        // Fetch the latest POI with the new contribution info.
        fetch();
    }

    /**
     * Delivered on the main thread; when the walk-in's POI equals the shown one, it replaces mPOI
     * and the screen is repainted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewWalkinEvent(WalkinEvent event) {
        Timber.d("Received new walkin event.");
        if (getActivity() == null || !isAdded()) {
            Timber.d("UI not ready for refresh.");
            return;
        }

        // A walk-in at another place leaves this one as it is.
        if (!mPOI.equals(event.walkin.poi)) {
            return;
        }
        // Update info from walkin details.
        mPOI = event.walkin.poi;
        refresh();
    }

    /**
     * Loads the latest POI by uuid on the executor; on success it is stored in the shared cache
     * and, if the fragment is still attached, shown.
     */
    private void fetch() {
        Tasks.call(mExecutor, new RequestCallable<>(DataModule.getService().poi(mPOI.uuid)))
                .addOnSuccessListener(requireActivity(), poi -> {
                    // The cache is updated even when the fragment has detached, so a later screen
                    // created for this POI picks up the newer copy in onCreate.
                    POICache.getInstance().add(poi, true);
                    if (getActivity() != null && isAdded()) {
                        // Update POI with new contribution.
                        mPOI = poi;
                        refresh();
                    }
                })
                .addOnFailureListener(requireActivity(), e -> {
                    // Failure leaves mPOI unchanged; only the check-in button is re-enabled.
                    Timber.d("Failed to update POI detail.");
                    if (getActivity() != null && isAdded()) {
                        // Re-enable check-in button on failure.
                        mActionCheckin.setEnabled(true);
                    }
                });
    }
}
