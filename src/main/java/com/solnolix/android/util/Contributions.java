/*
 * Turns stored traffic and queue codes for a place into localised display text. Each known code
 * selects a translated level, which is inserted into a shared template string. Null or
 * unrecognised codes get a separate empty-state string.
 */
package com.solnolix.android.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.solnolix.android.R;

public class Contributions {

    /**
     * Known codes map to a level string. A null code, or one the switch does not list such as
     * "HIGH", falls through to the empty-state text.
     */
    public static String getLocalisedTraffic(@NonNull Context context, String traffic) {
        if (traffic != null) {
            switch (traffic) {
                case "very_high":
                    return getTrafficValue(context, R.string.poi_traffic_value_very_high);
                case "high":
                    return getTrafficValue(context, R.string.poi_traffic_value_high);
                case "average":
                    return getTrafficValue(context, R.string.poi_traffic_value_average);
                case "low":
                    return getTrafficValue(context, R.string.poi_traffic_value_low);
                case "very_low":
                    return getTrafficValue(context, R.string.poi_traffic_value_very_low);
            }
        }

        return context.getString(R.string.poi_traffic_value_empty);
    }

    /**
     * Looks up the level text first and passes it as the format argument of the traffic template;
     * for example, "low" fills the template with the low-traffic string.
     */
    private static String getTrafficValue(@NonNull Context context, int resId) {
        return context.getString(R.string.poi_traffic_value, context.getString(resId));
    }

    /**
     * Follows the same pattern as traffic, with five queue lengths from none to very long and its
     * own empty-state string.
     */
    public static String getLocalisedQueue(@NonNull Context context, String queue) {
        if (queue != null) {
            switch (queue) {
                case "very_long":
                    return getQueueValue(context, R.string.poi_queue_value_very_long);
                case "long":
                    return getQueueValue(context, R.string.poi_queue_value_long);
                case "medium":
                    return getQueueValue(context, R.string.poi_queue_value_medium);
                case "short":
                    return getQueueValue(context, R.string.poi_queue_value_short);
                case "none":
                    return getQueueValue(context, R.string.poi_queue_value_none);
            }
        }

        return context.getString(R.string.poi_queue_value_empty);
    }

    private static String getQueueValue(@NonNull Context context, int resId) {
        return context.getString(R.string.poi_queue_value, context.getString(resId));
    }

}
