// Stand-in for com.google.android.gms.location.LocationRequest (play-services-location, which needs
// the Google Play services app), with the real defaults.
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    int mPriority = PRIORITY_BALANCED_POWER_ACCURACY;
    long mInterval = 3600000L;
    long mFastestInterval = 600000L;
    float mSmallestDisplacement;

    public LocationRequest() {
    }

    public LocationRequest setPriority(int priority) {
        mPriority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        // In the real class an unset fastest interval follows the interval; here it stays fixed.
        mInterval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        mFastestInterval = millis;
        return this;
    }

    public LocationRequest setSmallestDisplacement(float meters) {
        mSmallestDisplacement = meters;
        return this;
    }
}
