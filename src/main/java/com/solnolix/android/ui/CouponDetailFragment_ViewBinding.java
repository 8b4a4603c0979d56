/*
 * Binds CouponDetailFragment's views into its fields and wires the buy and dismiss clicks to
 * onBuyClick and onDismissClick. The constructor finds each view in source and throws if one is
 * missing or has the wrong type. unbind nulls every field and click listener, and it throws on a
 * second call.
 */
package com.solnolix.android.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnolix.android.R;

public class CouponDetailFragment_ViewBinding implements Unbinder {

    /**
     * Non-null until the first unbind; null means the bindings are cleared.
     */
    private CouponDetailFragment target;

    /**
     * Views that carry click listeners, kept so unbind can detach them.
     */
    private View view7f090035;
    private View view7f09003b;

    @UiThread
    public CouponDetailFragment_ViewBinding(final CouponDetailFragment target, View source) {
        this.target = target;

        View view;
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", TextView.class);
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
        target.mCode = Utils.findRequiredViewAsType(source, R.id.code, "field 'mCode'", TextView.class);
        target.mWarnPoints = Utils.findRequiredViewAsType(source, R.id.warn_points, "field 'mWarnPoints'", TextView.class);
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
        target.mUnlocked = Utils.findRequiredViewAsType(source, R.id.unlocked, "field 'mUnlocked'", ImageView.class);
        // The view is found once and used both for the typed field and for the click listener.
        view = Utils.findRequiredView(source, R.id.action_buy, "field 'mActionBuy' and method 'onBuyClick'");
        // castView throws if the view under action_buy is not a Button.
        target.mActionBuy = Utils.castView(view, R.id.action_buy, "field 'mActionBuy'", Button.class);
        view7f090035 = view;
        // Debouncing listener, so a rapid double tap does not open two confirmation dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBuyClick();
            }
        });
        target.mReady = Utils.findRequiredView(source, R.id.ready, "field 'mReady'");
        // action_dismiss only gets a click handler; no field stores it.
        view = Utils.findRequiredView(source, R.id.action_dismiss, "method 'onDismissClick'");
        view7f09003b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDismissClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CouponDetailFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a repeated unbind fails at the check above.
        this.target = null;
        target.mTitle = null;
        target.mStatus = null;
        target.mDescription = null;
        target.mCode = null;
        target.mWarnPoints = null;
        target.mIcon = null;
        target.mUnlocked = null;
        target.mActionBuy = null;
        target.mReady = null;

        // Detaching the listeners removes the views' reference to the fragment held through the
        // anonymous listeners.
        view7f090035.setOnClickListener(null);
        view7f090035 = null;
        view7f09003b.setOnClickListener(null);
        view7f09003b = null;
    }
}
