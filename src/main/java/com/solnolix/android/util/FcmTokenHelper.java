/*
 * Both the token record and the pending work are shared process-wide: one lazily built instance
 * wraps private preferences, and both static entry points enqueue under the same unique work name,
 * so WorkManager keeps at most one token send queued. The send waits for a connected network, and
 * a token saved with saveToken marks the send as done until clear removes it.
 */
package com.solnolix.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.solnolix.android.data.model.Token;
import com.solnolix.android.service.work.Constants;
import com.solnolix.android.service.work.FcmTokenWorker;

import timber.log.Timber;

/**
 * Keeps the FCM token record the server returned in the "fcm_token" preferences and enqueues
 * FcmTokenWorker to send a token to the server.
 */
public class FcmTokenHelper {

    private static final String PREFERENCE_NAME = "fcm_token";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_UUID = "uuid";

    private static FcmTokenHelper sInstance;

    public static FcmTokenHelper getInstance(Context context) {
        if (sInstance == null) {
            // The application context is kept, so the singleton never holds on to the caller's
            // activity or service.
            sInstance = new FcmTokenHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    private SharedPreferences preferences;

    private FcmTokenHelper(Context appContext) {
        this.preferences = appContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the presence of the token key is checked, not its value.
     */
    public boolean hasSentTokenToServer() {
        return preferences.contains(KEY_TOKEN);
    }

    public void saveToken(Token token) {
        preferences.edit()
                .putString(KEY_TOKEN, token.token)
                .putString(KEY_UUID, token.uuid)
                .apply();
    }

    public void clear() {
        // Removes both the token and the uuid, so hasSentTokenToServer answers false afterwards.
        preferences.edit().clear().apply();
    }

    /**
     * The worker asks Firebase for the current token. With KEEP, calls made while a send is
     * pending or running are dropped.
     */
    public static void updateServerToken(Context context) {
        enqueue(context, null, ExistingWorkPolicy.KEEP);
    }

    /**
     * A new token replaces any send still pending.
     */
    public static void sendTokenToServer(Context context, String token) {
        enqueue(context, token, ExistingWorkPolicy.REPLACE);
    }

    /**
     * With the shared work name, a REPLACE from sendTokenToServer cancels a pending KEEP request,
     * while a KEEP call made after a pending send is dropped.
     */
    private static void enqueue(Context context, String token, ExistingWorkPolicy policy) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(FcmTokenWorker.class)
                .setConstraints(constraints);
        // A null token adds no input data, so the worker finds no token key in its input.
        if (token != null) {
            builder.setInputData(new Data.Builder()
                    .putString(Constants.KEY_FCM_TOKEN, token)
                    .build());
        }

        Timber.d("Enqueueing FCM token work.");
        WorkManager.getInstance(context.getApplicationContext())
                .enqueueUniqueWork(FcmTokenWorker.WORK_NAME, policy, builder.build());
    }
}
