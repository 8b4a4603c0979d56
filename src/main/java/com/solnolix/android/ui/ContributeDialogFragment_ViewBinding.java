/*
 * Binds ContributeDialogFragment's views into its fields and wires the submit and cancel buttons
 * to its handler methods. The constructor looks up each view in source and throws if one is
 * missing or has the wrong type. unbind clears the fields and click listeners, and it throws if it
 * is called twice.
 */
package com.solnolix.android.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnolix.android.R;
import com.warkiz.widget.IndicatorSeekBar;

public class ContributeDialogFragment_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until the first unbind; null marks the bindings as cleared.
     */
    private ContributeDialogFragment target;

    /**
     * Kept so unbind can detach the click listener.
     */
    private View view7f090052;
    private View view7f090036;

    @UiThread
    public ContributeDialogFragment_ViewBinding(final ContributeDialogFragment target, View source) {
        this.target = target;

        View view;
        // The string only names the field and method in the error thrown when the id is absent.
        view = Utils.findRequiredView(source, R.id.action_submit, "field 'mActionSubmit' and method 'onSubmit'");
        target.mActionSubmit = view;
        view7f090052 = view;
        // Debouncing listener, so a rapid double tap does not run onSubmit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubmit();
            }
        });
        view = Utils.findRequiredView(source, R.id.action_cancel, "field 'mActionCancel' and method 'onCancel'");
        target.mActionCancel = view;
        view7f090036 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancel();
            }
        });
        // Also throws if the view found is not an IndicatorSeekBar.
        target.mTrafficSeekBar = Utils.findRequiredViewAsType(source, R.id.traffic_seekbar, "field 'mTrafficSeekBar'", IndicatorSeekBar.class);
        target.mQueueSeekBar = Utils.findRequiredViewAsType(source, R.id.queue_seekbar, "field 'mQueueSeekBar'", IndicatorSeekBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContributeDialogFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so any later unbind call hits the check above.
        this.target = null;
        target.mActionSubmit = null;
        target.mActionCancel = null;
        target.mTrafficSeekBar = null;
        target.mQueueSeekBar = null;

        // Detaching the listeners drops the views' reference back to the fragment through the
        // anonymous listeners.
        view7f090052.setOnClickListener(null);
        view7f090052 = null;
        view7f090036.setOnClickListener(null);
        view7f090036 = null;
    }
}
