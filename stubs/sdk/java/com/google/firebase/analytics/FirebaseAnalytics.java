// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (firebase-analytics, which needs a
// configured Firebase project): screens and events are written to the Android log.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * A single shared instance; its enabled flag gates both screen and event logging.
 */
public final class FirebaseAnalytics {

    public static class Param {
        public static final String CONTENT_TYPE = "content_type";
        public static final String ITEM_CATEGORY = "item_category";
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String METHOD = "method";
        public static final String VALUE = "value";
        public static final String VIRTUAL_CURRENCY_NAME = "virtual_currency_name";
    }

    public static class Event {
        public static final String EARN_VIRTUAL_CURRENCY = "earn_virtual_currency";
        public static final String LOGIN = "login";
        public static final String SELECT_ITEM = "select_item";
        public static final String SPEND_VIRTUAL_CURRENCY = "spend_virtual_currency";
        public static final String VIEW_ITEM = "view_item";
    }

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics sInstance;

    /**
     * Held in memory only, so it resets to true when the process restarts, unlike the real
     * setting, which persists across app sessions.
     */
    private volatile boolean mEnabled = true;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        mEnabled = enabled;
        Log.i(TAG, "Analytics collection enabled: " + enabled);
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        if (mEnabled) {
            String screenClass = screenClassOverride != null
                    ? screenClassOverride : activity.getClass().getSimpleName();
            Log.i(TAG, "Screen: " + screenName + " (" + screenClass + ")");
        }
    }

    public void logEvent(String name, Bundle params) {
        if (mEnabled) {
            StringBuilder text = new StringBuilder("Event: ").append(name).append(" {");
            if (params != null) {
                for (String key : params.keySet()) {
                    text.append(' ').append(key).append('=').append(params.get(key));
                }
            }
            Log.i(TAG, text.append(" }").toString());
        }
    }
}
