/*
 * Decides where the app opens. Each time the activity resumes, it makes sure a Firebase user
 * exists, signing in anonymously when there is none. It then routes to the login, main or
 * permission-check screen and closes itself. Creation refreshes the last known location and sends
 * the messaging token if it has not yet reached the server. If anonymous sign-in fails, a toast is
 * shown and the activity stays on screen without routing anywhere.
 */
package com.solnolix.android.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.solnolix.android.R;
import com.solnolix.android.util.Analytics;
import com.solnolix.android.util.AuthHelper;
import com.solnolix.android.util.FcmTokenHelper;
import com.solnolix.android.util.Intents;
import com.solnolix.android.util.LocationUtils;
import com.solnolix.android.util.Preferences;

import timber.log.Timber;

/**
 * Splashscreen activity.
 */

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Refresh the device's last known location
        LocationUtils.updateLastKnownLocation(this);

        // Send the FCM token to the server if it hasn't been sent yet
        if (!FcmTokenHelper.getInstance(this).hasSentTokenToServer()) {
            FcmTokenHelper.updateServerToken(this);
        }
    }

    /**
     * Runs on every resume, so coming back to this screen after a failed anonymous sign-in tries
     * again.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Analytics.getInstance(this).trackScreen(this, "Splash");

        // Sign in anonymously if no user is signed in yet
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser != null) {
            Timber.d("User is already signed in [uid: %s]", currentUser.getUid());
            start();
        } else {
            Timber.d("User is signed out. Attempting anonymous sign in.");
            // The listeners are scoped to this activity, so they are dropped if it stops before
            // the sign-in task completes, and start() is not called then.
            FirebaseAuth.getInstance().signInAnonymously()
                .addOnSuccessListener(this, result -> {
                    Timber.d("Signed in as %s", result.getUser().getUid());
                    start();
                })
                .addOnFailureListener(this, e -> {
                    Toast.makeText(this, R.string.error_anonymous_login, Toast.LENGTH_SHORT).show();
                    Timber.w(e, "Could not login anonymously.");
                });
        }
    }

    /**
     * Login is chosen only when both the auth check and the onboarding flag fail. Otherwise a
     * granted fine-location permission leads to the main screen and a missing one to the
     * permission check.
     */
    private void start() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        if (!AuthHelper.isLoggedIn() && !Preferences.getInstance(this).isOnboardingComplete()) {
            intent.setClass(this, LoginActivity.class);
        } else {
            // If we need location permissions, go there, otherwise send to main
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                Bundle bundle = getIntent().getExtras();
                // Launch extras are forwarded only when they carry a survey id. Any other extras are
                // dropped.
                if (bundle != null && bundle.containsKey(Intents.EXTRA_SURVEY_ID)) {
                    intent.putExtras(bundle);
                }
                intent.setClass(this, MainActivity.class);
            } else {
                intent.setClass(this, PermissionCheckActivity.class);
            }
        }

        // finish() takes the splash off the back stack. The fade override applies to this
        // transition because it is called straight after startActivity and finish.
        startActivity(intent);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
