/*
 * While in the foreground, watches Firebase sign-in state and sends the user to SplashActivity on
 * sign-out. On every resume it also retries sending the FCM token until the helper reports it
 * delivered.
 */
package com.solnolix.android.ui;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.solnolix.android.util.FcmTokenHelper;

import timber.log.Timber;

public class BaseActivity extends AppCompatActivity implements FirebaseAuth.AuthStateListener {

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is added in onResume and removed in onPause, so only the visible activity
        // reacts to sign-out.
        FirebaseAuth.getInstance().addAuthStateListener(this);

        // Resend the FCM token if it hasn't reached the server yet
        if (!FcmTokenHelper.getInstance(this).hasSentTokenToServer()) {
            FcmTokenHelper.updateServerToken(this);
        }
    }

    @Override
    protected void onPause() {
        FirebaseAuth.getInstance().removeAuthStateListener(this);
        super.onPause();
    }

    @Override
    public void onAuthStateChanged(FirebaseAuth auth) {
        FirebaseUser user = auth.getCurrentUser();
        if (user == null) {
            Timber.d("User logged out.");
            Intent intent = new Intent(this, SplashActivity.class);
            // Clearing the task closes all open activities, so back cannot return to signed-in
            // screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

}
