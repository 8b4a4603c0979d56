/*
 * Binds a ProfileView's seven child fields by id and wires the login button to its onActionLogin
 * method, then undoes both in unbind. The login button is looked up once as a plain view, cast for
 * the field and kept in loginView. This lets unbind detach the click listener from that same view
 * after the field has been cleared.
 */
package com.solnolix.android.ui.widget;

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

public class ProfileView_ViewBinding implements Unbinder {
    private com.solnolix.android.ui.widget.ProfileView target;

    @UiThread
    public ProfileView_ViewBinding(ProfileView target) {
        this(target, target);
    }

    @UiThread
    public ProfileView_ViewBinding(final com.solnolix.android.ui.widget.ProfileView target, View source) {
        this.target = target;

        target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmail'", TextView.class);
        target.mWalkins = Utils.findRequiredViewAsType(source, R.id.walkins, "field 'mWalkins'", CountAnimationTextView.class);
        target.mRewards = Utils.findRequiredViewAsType(source, R.id.rewards, "field 'mRewards'", CountAnimationTextView.class);
        target.mPoints = Utils.findRequiredViewAsType(source, R.id.points, "field 'mPoints'", CountAnimationTextView.class);
        // The description names both the field and the method, so a missing button reports every
        // binding that depends on it.
        View view = Utils.findRequiredView(source, R.id.action_login, "field 'mActionLogin' and method 'onActionLogin'");
        target.mActionLogin = Utils.castView(view, R.id.action_login, "field 'mActionLogin'", Button.class);
        loginView = view;
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so a quick double tap calls onActionLogin once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onActionLogin();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        com.solnolix.android.ui.widget.ProfileView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImage = null;
        target.mName = null;
        target.mEmail = null;
        target.mWalkins = null;
        target.mRewards = null;
        target.mPoints = null;
        target.mActionLogin = null;

        // Removing the listener stops a late click from reaching a ProfileView that is no longer
        // bound.
        loginView.setOnClickListener(null);
        loginView = null;
    }

    private View loginView;
}
