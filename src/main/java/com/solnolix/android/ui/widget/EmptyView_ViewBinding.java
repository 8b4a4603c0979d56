/*
 * Connects an EmptyView's four child fields to the views with matching ids and later clears them
 * again. The one-argument constructor searches the view itself as the source, and unbind may run
 * only once per binding.
 */
package com.solnolix.android.ui.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.solnolix.android.R;

public class EmptyView_ViewBinding implements Unbinder {
    private com.solnolix.android.ui.widget.EmptyView target;

    @UiThread
    public EmptyView_ViewBinding(EmptyView target) {
        this(target, target);
    }

    @UiThread
    public EmptyView_ViewBinding(com.solnolix.android.ui.widget.EmptyView target, View source) {
        this.target = target;

        // Each lookup names its field, so a missing or wrongly typed view fails with a message
        // that points at that field.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubtitle'", TextView.class);
        target.mAnimation = Utils.findRequiredViewAsType(source, R.id.animation, "field 'mAnimation'", LottieAnimationView.class);
        target.mAction = Utils.findRequiredViewAsType(source, R.id.action, "field 'mAction'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        com.solnolix.android.ui.widget.EmptyView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any second unbind call throw instead of running
        // twice.
        this.target = null;

        target.mTitle = null;
        target.mSubtitle = null;
        target.mAnimation = null;
        target.mAction = null;
    }
}
