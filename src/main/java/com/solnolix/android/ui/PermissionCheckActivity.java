/*
 * Shows the permission-check layout, gives the base class its content view and starts the
 * permission request when the button is tapped; automatic start is always enabled here.
 */
package com.solnolix.android.ui;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnolix.android.R;

public class PermissionCheckActivity extends BasePermissionCheckActivity {

    @BindView(R.id.content)
    View mContent;

    @Override
    protected View getContentView() {
        // Null until onCreate has bound the views.
        return mContent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_check);
        // Binding must follow setContentView, since the views are found in that layout.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.action_request_permission)
    void onRequestPermissionClick() {
        requestPermissions();
    }

    @Override
    protected boolean shouldAutoStart() {
        // Always start automatically.
        return true;
    }
}
