/*
 * Reads and ends the signed-in state, which spans Firebase Auth and the Facebook SDK. The login
 * check needs both services, and the user id comes from Firebase. Names prefer the Facebook
 * profile and fall back to the Firebase user. logOut clears local app state before signing out of
 * both services.
 */
package com.solnolix.android.util;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class AuthHelper {

    /**
     * Logged in means both a Firebase user and an unexpired Facebook access token; either one
     * alone returns false.
     */
    public static boolean isLoggedIn() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        AccessToken fbAccessToken = AccessToken.getCurrentAccessToken();
        return user != null && fbAccessToken != null && !fbAccessToken.isExpired();
    }

    /**
     * Clears stored preferences, filters, the last location and the messaging token, and stops
     * location and geofence updates. Only after that does it sign out of Facebook and then
     * Firebase.
     */
    public static void logOut(@NonNull Context context) {
        Preferences.getInstance(context).clear();
        Filters.getInstance(context).clear();
        LastKnownLocation.getInstance(context).clear();
        FcmTokenHelper.getInstance(context).clear();
        ProfileHelper.clearProfile();
        LocationHelper.stopBackgroundLocationUpdates(context);
        LocationHelper.stopForegroundLocationUpdates(context);
        GeofenceHelper.stopGeofencingUpdates(context);
        LoginManager.getInstance().logOut();
        FirebaseAuth.getInstance().signOut();
    }

    public static String getUserId() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return user != null ? user.getUid() : null;
    }

    /**
     * Tries the Facebook first name, then the Facebook full name, then the Firebase display name,
     * and returns null when none of them exists.
     */
    public static String getName() {
        Profile profile = Profile.getCurrentProfile();
        if (profile != null && profile.getFirstName() != null) {
            return profile.getFirstName();
        } else if (profile != null && profile.getName() != null) {
            return profile.getName();
        }

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            return user.getDisplayName();
        }

        return null;
    }

    public static String getFullName() {
        Profile profile = Profile.getCurrentProfile();
        if (profile != null && profile.getName() != null) {
            return profile.getName();
        }

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            return user.getDisplayName();
        }

        return null;
    }

    public static String getEmail() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            return user.getEmail();
        }

        return null;
    }

    /**
     * Returns a square picture URI of size by size. The current Facebook profile is used without a
     * null check, so callers should confirm isAuthenticated first.
     */
    public static Uri getProfilePhoto(int size) {
        return Profile.getCurrentProfile().getProfilePictureUri(size, size);
    }

    /**
     * Checks only for a Facebook profile, unlike isLoggedIn, which also needs a Firebase user and
     * a valid token.
     */
    public static boolean isAuthenticated() {
        return Profile.getCurrentProfile() != null;
    }

}
