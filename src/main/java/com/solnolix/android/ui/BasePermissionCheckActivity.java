/*
 * Serves as a base for screens that need the fine-location permission before moving on. Subclasses
 * call requestPermissions; once it is granted, start opens the screen from getStartIntent and
 * finishes this one. A denial shows a snackbar on getContentView, with a settings shortcut when
 * the system will not prompt again.
 */
package com.solnolix.android.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;
import com.solnolix.android.R;
import com.solnolix.android.util.LocationUtils;

public abstract class BasePermissionCheckActivity extends BaseActivity {

    /**
     * This request code is matched in onRequestPermissionsResult to pick out the answer to this
     * request.
     */
    private static final int REQ_CODE_LOCATION_PERMISSION = 101;

    private Snackbar mSnackbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With the default shouldAutoStart of false, the activity stays on screen at creation even
        // when permission is already held.
        if (shouldAutoStart() && hasPermission()) {
            start();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, and that case counts as a
        // denial here.
        if (requestCode == REQ_CODE_LOCATION_PERMISSION) {
            // We have requested a single permission, so it's at index 0.
            // The request was approved
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Refresh the last known location
                LocationUtils.updateLastKnownLocation(this);
                start();
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Reached when, after a denial, the system will not show the dialog again, so the
                // permission can only be granted from the settings page.
                showSettingsPrompt();
            } else {
                notifyPermissionDenied();
            }
        }
    }

    private void showSettingsPrompt() {
        // Dismisses any snackbar still showing so the new one replaces it rather than queuing
        // behind it.
        if (mSnackbar != null && mSnackbar.isShownOrQueued()) {
            mSnackbar.dismiss();
        }
        // The indefinite duration keeps the settings action visible until the user acts or another
        // snackbar replaces it.
        mSnackbar = Snackbar.make(getContentView(), R.string.permission_location_denied, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.permission_denied_settings_prompt, view -> openSettings());
        mSnackbar.show();
    }

    private void notifyPermissionDenied() {
        if (mSnackbar != null && mSnackbar.isShownOrQueued()) {
            mSnackbar.dismiss();
        }
        mSnackbar = Snackbar.make(getContentView(), R.string.permission_location_denied, Snackbar.LENGTH_LONG);
        mSnackbar.show();
    }

    private void openSettings() {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    protected abstract View getContentView();

    protected boolean shouldAutoStart() {
        return false;
    }

    protected final boolean hasPermission() {
        return ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    protected final void start() {
        startActivity(getStartIntent());
        finish();
    }

    protected Intent getStartIntent() {
        Intent startIntent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task and closes the
        // activities above it, instead of creating another instance.
        startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return startIntent;
    }

    protected void requestPermissions() {
        ActivityCompat.requestPermissions(
                this,
                new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                REQ_CODE_LOCATION_PERMISSION);
    }

}
