/*
 * Connects POIDetailFragment's view fields and click handlers to the inflated layout, then undoes
 * this in unbind(). The constructor looks up each view by id and assigns it to the matching
 * fragment field; a missing view or a wrong type fails right away, naming the field in the error.
 * The check-in, suggest and contribute views get debounced click listeners that call the
 * fragment's handlers. unbind() can run only once: it clears the target, nulls every field and
 * removes the three listeners.
 */
package com.solnolix.android.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.google.android.material.chip.ChipGroup;
import com.solnolix.android.R;
import com.solnolix.android.ui.widget.TrafficBars;

public class POIDetailFragment_ViewBinding implements Unbinder {
    /**
     * Fragment receiving the bindings; it is set to null by unbind() and also marks whether
     * unbinding has already happened.
     */
    private POIDetailFragment target;

    /**
     * The three clickable views are kept only so unbind() can remove their listeners.
     */
    private View actionCheckinView;

    private View actionSuggestView;

    private View actionContributeView;

    /**
     * The source must be the inflated fragment layout; every id looked up here must exist in it.
     */
    public POIDetailFragment_ViewBinding(final POIDetailFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view has a different type; the
        // quoted text names the field in that error.
        target.mMap = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMap'", MapView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubtitle'", TextView.class);
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
        target.mAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", TextView.class);
        target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
        target.mInfoPoints = Utils.findRequiredViewAsType(source, R.id.points, "field 'mInfoPoints'", TextView.class);
        target.mInfoLoitering = Utils.findRequiredViewAsType(source, R.id.loitering, "field 'mInfoLoitering'", TextView.class);
        target.mInfoUnlocks = Utils.findRequiredViewAsType(source, R.id.unlocks, "field 'mInfoUnlocks'", TextView.class);
        target.mTags = Utils.findRequiredViewAsType(source, R.id.tags, "field 'mTags'", ChipGroup.class);
        target.mHeaderTags = Utils.findRequiredView(source, R.id.header_tags, "field 'mHeaderTags'");
        target.mRewardClaimed = Utils.findRequiredView(source, R.id.claimed, "field 'mRewardClaimed'");
        target.mRewards = Utils.findRequiredViewAsType(source, R.id.rewards, "field 'mRewards'", RecyclerView.class);
        target.mRewardsEmpty = Utils.findRequiredViewAsType(source, R.id.rewards_empty, "field 'mRewardsEmpty'", TextView.class);
        target.mContributionVerified = Utils.findRequiredView(source, R.id.contribution_verified, "field 'mContributionVerified'");
        target.mContributionLive = Utils.findRequiredView(source, R.id.contribution_live, "field 'mContributionLive'");
        target.mContributionEmpty = Utils.findRequiredView(source, R.id.contribution_empty, "field 'mContributionEmpty'");
        target.mLiveTrafficContainer = Utils.findRequiredViewAsType(source, R.id.live_traffic, "field 'mLiveTrafficContainer'", ViewGroup.class);
        target.mLiveTrafficUpdated = Utils.findRequiredViewAsType(source, R.id.live_traffic_updated, "field 'mLiveTrafficUpdated'", TextView.class);
        target.mTraffic = Utils.findRequiredViewAsType(source, R.id.traffic, "field 'mTraffic'", TextView.class);
        target.mQueue = Utils.findRequiredViewAsType(source, R.id.queue, "field 'mQueue'", TextView.class);
        target.mTrafficBars = Utils.findRequiredViewAsType(source, R.id.traffic_bars, "field 'mTrafficBars'", TrafficBars.class);
        target.mActionCheckinRationale = Utils.findRequiredViewAsType(source, R.id.action_poi_checkin_rationale, "field 'mActionCheckinRationale'", TextView.class);
        // The check-in view is found once and serves both as the mActionCheckin field and as the
        // click target; castView checks that it is a Button.
        view = Utils.findRequiredView(source, R.id.action_poi_checkin, "field 'mActionCheckin' and method 'onCheckin'");
        target.mActionCheckin = Utils.castView(view, R.id.action_poi_checkin, "field 'mActionCheckin'", Button.class);
        actionCheckinView = view;
        // A debouncing listener drops rapid repeat clicks, so one tap triggers onCheckin once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCheckin();
            }
        });
        // The suggest button has no field on the fragment; it is bound only for its click handler.
        view = Utils.findRequiredView(source, R.id.action_suggest, "method 'onSuggestEdit'");
        actionSuggestView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSuggestEdit();
            }
        });
        // Like suggest, the contribute view exists here only to route clicks to onContribute.
        view = Utils.findRequiredView(source, R.id.action_contribute, "method 'onContribute'");
        actionContributeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onContribute();
            }
        });
    }

    @Override
    public void unbind() {
        POIDetailFragment target = this.target;
        // A second call throws because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the already-unbound check holds even if a later step fails.
        this.target = null;

        target.mMap = null;
        target.mTitle = null;
        target.mSubtitle = null;
        target.mDescription = null;
        target.mAddress = null;
        target.mImage = null;
        target.mInfoPoints = null;
        target.mInfoLoitering = null;
        target.mInfoUnlocks = null;
        target.mTags = null;
        target.mHeaderTags = null;
        target.mRewardClaimed = null;
        target.mRewards = null;
        target.mRewardsEmpty = null;
        target.mContributionVerified = null;
        target.mContributionLive = null;
        target.mContributionEmpty = null;
        target.mLiveTrafficContainer = null;
        target.mLiveTrafficUpdated = null;
        target.mTraffic = null;
        target.mQueue = null;
        target.mTrafficBars = null;
        target.mActionCheckinRationale = null;
        target.mActionCheckin = null;

        // Each listener refers to the target, so clearing it breaks that link before the view
        // reference is dropped.
        actionCheckinView.setOnClickListener(null);
        actionCheckinView = null;
        actionSuggestView.setOnClickListener(null);
        actionSuggestView = null;
        actionContributeView.setOnClickListener(null);
        actionContributeView = null;
    }
}
