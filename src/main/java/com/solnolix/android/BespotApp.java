/*
 * Sets up process-wide services once when the application process starts, and tracks whether any
 * of its activities is in the foreground. onCreate registers this object with the process
 * lifecycle, plants a Timber tree, and initializes the network layer, Joda time zone data and the
 * POI cache. It then runs a one-time deletion of a map data file. The lifecycle callbacks flip the
 * flag that isForeground() reports, and onLowMemory empties the cache.
 */
package com.solnolix.android;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.iid.InstanceIdResult;
import com.solnolix.android.data.DataModule;
import com.solnolix.android.util.CrashlyticsLogTree;
import com.solnolix.android.util.POICache;

import java.io.File;

import net.danlew.android.joda.JodaTimeAndroid;

import timber.log.Timber;

public class BespotApp extends Application implements LifecycleObserver {
    /**
     * Starts false because no activity has resumed when the process is created; after that only
     * the ON_RESUME and ON_PAUSE callbacks write it.
     */
    boolean isForeground = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering here, before any activity starts, lets the process-level resume and pause
        // events reach onAppForeground and onAppBackground from the first activity on.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        Timber.plant(new CrashlyticsLogTree());

        // DataModule.getService and getMoshi throw until this has run, so it sits in onCreate,
        // ahead of every activity and service of the app.
        DataModule.init(this);
        JodaTimeAndroid.init(this);
        POICache.init(POICache.DEFAULT_CACHE_SIZE);

        fixGoogleMapsBug();
    }

    private static void onFirebaseUser(FirebaseAuth firebaseAuth) {
        FirebaseUser user = firebaseAuth.getCurrentUser();
        String uid = user != null ? user.getUid() : null;
        Timber.d("Firebase user: %s", uid);
    }

    private static void onFcmToken(InstanceIdResult instanceIdResult) {
        String token = instanceIdResult.getToken();
        Timber.d("FCM token: %s", token);
    }

    private static void onFcmTokenError(Exception e) {
        Timber.w(e, "Could not get FCM token.");
    }

    private static void onSubscribed(Task task) {
        Timber.d("Subscribed to the 'android_debug' notification channel");
    }

    private static void onSubscribeError(Exception e) {
        Timber.d(e, "Failed to subscribe to 'android_debug' notification channel");
    }

    @SuppressWarnings("unused") // Invoked by lifecycle
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onAppForeground() {
        isForeground = true;
        Timber.d("App moved to foreground");
    }

    @SuppressWarnings("unused")  // Invoked by lifecycle
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onAppBackground() {
        isForeground = false;
        Timber.d("App moved to background");
    }

    public boolean isForeground() {
        return isForeground;
    }

    @Override
    public void onLowMemory() {
        // POICache.init runs in onCreate, before this callback can fire, so the instance exists
        // here and all its entries are dropped to free memory.
        POICache.getInstance().clear();
        super.onLowMemory();
    }

    private void fixGoogleMapsBug() {
        SharedPreferences preferences = getSharedPreferences("google_bug_154855417", MODE_PRIVATE);
        // The stored "fixed" flag makes the deletion run at most once per install, because later
        // launches find the flag and skip the block.
        if (!preferences.contains("fixed")) {
            Timber.w("Applying fix for Google Maps bug");
            try {
                File corruptedZoomTables = new File(getFilesDir(), "ZoomTables.data");
                // The result of delete is not checked, so an already missing file still leads to
                // the flag being written.
                corruptedZoomTables.delete();
                preferences.edit().putBoolean("fixed", true).apply();
            } catch (Exception e) {
                Timber.w(e, "Failed to apply fix for Google Maps bug");
            }
        }
    }
}
