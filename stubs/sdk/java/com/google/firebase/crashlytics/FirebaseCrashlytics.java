// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (served only as 18.4.3+, which
// needs a configured Firebase project): log lines and exceptions are written to the Android log.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static FirebaseCrashlytics sInstance;

    private volatile boolean mEnabled = true;

    public static synchronized FirebaseCrashlytics getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseCrashlytics();
        }
        return sInstance;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void log(String message) {
        if (mEnabled) {
            Log.i(TAG, message);
        }
    }

    public void recordException(Throwable throwable) {
        if (mEnabled) {
            Log.e(TAG, "Non-fatal exception recorded", throwable);
        }
    }
}
