/*
 * Point balance with a status saying whether it reaches the cheapest reward.
 */
package com.solnolix.android.data.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Points {
    public int value;
    public @Status int status;

    /**
     * Source-only marker for status values, which are plain ints.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
        int ENOUGH = 1;
        int NOT_ENOUGH = 0;
        int NONE = 2;
    }

    /**
     * Zero gives NONE. Otherwise rewards must be non-null and the cutoff is the cheapest: 30
     * against 50 and 20 gives ENOUGH. An empty list leaves Integer.MAX_VALUE, giving NOT_ENOUGH.
     */
    public static Points from(int points, List<Reward> rewards) {
        Points result = new Points();
        result.value = points;
        if (points == 0) {
            result.status = Status.NONE;
        } else {
            int cutoff = Integer.MAX_VALUE;
            for (Reward reward : rewards) {
                cutoff = Math.min(cutoff, reward.points);
            }
            result.status = points >= cutoff ? Status.ENOUGH : Status.NOT_ENOUGH;
        }
        return result;
    }

    Points() {
    }

}
