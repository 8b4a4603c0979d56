/*
 * Keeps one Profile in a static field: save replaces it, clear nulls it, and get returns the
 * current value.
 */
package com.solnolix.android.util;

import com.solnolix.android.data.model.Profile;

public class ProfileHelper {

    private static Profile PROFILE;

    public static void saveProfile(Profile profile) {
        PROFILE = profile;
    }

    public static Profile getProfile() {
        return PROFILE;
    }

    public static void clearProfile() {
        PROFILE = null;
    }
}
