/*
 * Timber tree that sends warnings and errors to Crashlytics as log lines, records error throwables
 * as exceptions, and drops lower priorities.
 */
package com.solnolix.android.util;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import timber.log.Timber;

public class CrashlyticsLogTree extends Timber.Tree {

    public CrashlyticsLogTree() {
        // Turns collection on as soon as the tree is created.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    }

    @Override
    protected void log(int priority, String tag, @NonNull String message, Throwable t) {
        if (priority == Log.ERROR || priority == Log.WARN) {
            FirebaseCrashlytics.getInstance().log(message);
        }

        // Only an error with a throwable is recorded as an exception; a warning's throwable is
        // dropped.
        if (priority == Log.ERROR && t != null) {
            FirebaseCrashlytics.getInstance().recordException(t);
        }
    }

}
