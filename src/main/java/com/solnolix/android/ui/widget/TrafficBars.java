/*
 * Shows a traffic level as five bars, marking some of them activated by level name and leaving
 * their look to the inflated view_traffic_bars layout. setTraffic stores the name, and refresh
 * turns it into a level index. refresh then rebuilds every bar's activated state from scratch.
 */
package com.solnolix.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnolix.android.R;

public class TrafficBars extends LinearLayout {
    @BindView(R.id.traffic_bar_very_low)
    View mBarVeryLow;
    @BindView(R.id.traffic_bar_low)
    View mBarLow;
    @BindView(R.id.traffic_bar_average)
    View mBarAverage;
    @BindView(R.id.traffic_bar_high)
    View mBarHigh;
    @BindView(R.id.traffic_bar_very_high)
    View mBarVeryHigh;

    /**
     * The last level name passed to setTraffic. A null or unrecognised name shows no activated
     * bars.
     */
    private String mTraffic;

    public TrafficBars(Context context) {
        super(context);
        init();
    }

    public TrafficBars(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TrafficBars(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        inflate(getContext(), R.layout.view_traffic_bars, this);
        ButterKnife.bind(this, this);

        // The layout editor preview shows the average level, so three bars appear activated there.
        if (isInEditMode())
            setTraffic("average");
    }

    public void setTraffic(String traffic) {
        mTraffic = traffic;

        refresh();
    }

    private void refresh() {
        // Names map from very_high at 0 to very_low at 4, so a smaller index activates more bars.
        // Matching is exact and case-sensitive, so "High" stays at -1.
        int level = -1;

        if (mTraffic != null) {
            switch (mTraffic) {
                case "very_high":
                    level = 0;
                    break;
                case "high":
                    level = 1;
                    break;
                case "average":
                    level = 2;
                    break;
                case "low":
                    level = 3;
                    break;
                case "very_low":
                    level = 4;
                    break;
            }
        }

        // Every bar starts inactive, so a lower level clears what a higher one activated and
        // an unknown level (-1) shows none.
        mBarVeryHigh.setActivated(false);
        mBarHigh.setActivated(false);
        mBarAverage.setActivated(false);
        mBarLow.setActivated(false);
        mBarVeryLow.setActivated(false);
        // Higher levels fall through to activate every lower bar as well
        switch (level) {
            case 0:
                mBarVeryHigh.setActivated(true);
            case 1:
                mBarHigh.setActivated(true);
            case 2:
                mBarAverage.setActivated(true);
            case 3:
                mBarLow.setActivated(true);
            case 4:
                mBarVeryLow.setActivated(true);
                break;
        }
    }
}
