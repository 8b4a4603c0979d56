/*
 * Finishes the given activity, and does nothing when it is null.
 */
package com.solnolix.android.util;

import android.app.Activity;

public class ActivityHelper {

    public static void finish(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }

}
