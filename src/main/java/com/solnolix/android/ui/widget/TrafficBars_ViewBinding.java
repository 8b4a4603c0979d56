/*
 * Looks up the five bar views of a TrafficBars by id and clears them again on unbind, which is
 * allowed only once.
 */
package com.solnolix.android.ui.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnolix.android.R;

public class TrafficBars_ViewBinding implements Unbinder {
    private com.solnolix.android.ui.widget.TrafficBars target;

    @UiThread
    public TrafficBars_ViewBinding(TrafficBars target) {
        this(target, target);
    }

    @UiThread
    public TrafficBars_ViewBinding(com.solnolix.android.ui.widget.TrafficBars target, View source) {
        this.target = target;

        // These are plain view lookups with no cast, since the bars are declared as View. Each one
        // throws when its id is missing, naming the field in the message.
        target.mBarVeryLow = Utils.findRequiredView(source, R.id.traffic_bar_very_low, "field 'mBarVeryLow'");
        target.mBarLow = Utils.findRequiredView(source, R.id.traffic_bar_low, "field 'mBarLow'");
        target.mBarAverage = Utils.findRequiredView(source, R.id.traffic_bar_average, "field 'mBarAverage'");
        target.mBarHigh = Utils.findRequiredView(source, R.id.traffic_bar_high, "field 'mBarHigh'");
        target.mBarVeryHigh = Utils.findRequiredView(source, R.id.traffic_bar_very_high, "field 'mBarVeryHigh'");
    }

    @Override
    @CallSuper
    public void unbind() {
        com.solnolix.android.ui.widget.TrafficBars target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a repeated unbind throw rather than clear the fields a second
        // time.
        this.target = null;

        target.mBarVeryLow = null;
        target.mBarLow = null;
        target.mBarAverage = null;
        target.mBarHigh = null;
        target.mBarVeryHigh = null;
    }
}
