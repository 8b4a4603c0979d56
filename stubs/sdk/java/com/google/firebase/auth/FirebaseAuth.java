// Stand-in for com.google.firebase.auth.FirebaseAuth (firebase-auth, not served here). Accounts
// (uid <-> Facebook id) and the signed-in uid are kept in SharedPreferences on this device.
package com.google.firebase.auth;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each Facebook link is two preference keys, uid to Facebook id and back, written and removed
 * together; every sign-in or sign-out posts a state change to each registered listener. Tasks come
 * back already completed, where the real ones finish asynchronously.
 */
public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static final String KEY_CURRENT_UID = "current_uid";
    private static final String PREFIX_UID_OF_FACEBOOK = "uid_of_facebook.";
    private static final String PREFIX_FACEBOOK_OF_UID = "facebook_of_uid.";

    private static FirebaseAuth sInstance;

    private final Application mApplication;
    private final SharedPreferences mPrefs;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<AuthStateListener> mListeners = new CopyOnWriteArrayList<>();

    private FirebaseAuth(Application application) {
        mApplication = application;
        mPrefs = application.getSharedPreferences("firebase_auth_accounts", Context.MODE_PRIVATE);
    }

    /**
     * One instance per Application: a new Application (as each Robolectric test has) gets a new one.
     */
    public static synchronized FirebaseAuth getInstance() {
        Application application;
        try {
            application = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not get the current Application.", e);
        }
        if (application == null) {
            throw new IllegalStateException("No Application is running.");
        }
        if (sInstance == null || sInstance.mApplication != application) {
            sInstance = new FirebaseAuth(application);
        }
        return sInstance;
    }

    public FirebaseUser getCurrentUser() {
        String uid = mPrefs.getString(KEY_CURRENT_UID, null);
        return uid != null ? new FirebaseUser(this, uid) : null;
    }

    /**
     * Always makes a fresh uid, even while an anonymous user is signed in; the real call returns
     * that user instead.
     */
    public Task<AuthResult> signInAnonymously() {
        return Tasks.forResult(signIn(UUID.randomUUID().toString()));
    }

    /**
     * Signs in the user the credential's Facebook account belongs to, creating one if there is none.
     */
    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String uid = mPrefs.getString(PREFIX_UID_OF_FACEBOOK + credential.mFacebookId, null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            putLink(uid, credential.mFacebookId);
        }
        return Tasks.forResult(signIn(uid));
    }

    public void signOut() {
        mPrefs.edit().remove(KEY_CURRENT_UID).commit();
        notifyListeners();
    }

    /**
     * A new listener is told the current state, and every listener each change, on the main looper.
     */
    public void addAuthStateListener(AuthStateListener listener) {
        mListeners.add(listener);
        post(listener);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        mListeners.remove(listener);
    }

    synchronized Task<AuthResult> link(FirebaseUser user, AuthCredential credential) {
        String owner = mPrefs.getString(PREFIX_UID_OF_FACEBOOK + credential.mFacebookId, null);
        if (owner != null && !owner.equals(user.getUid())) {
            return Tasks.forException(new FirebaseAuthUserCollisionException(
                    "This credential is already associated with a different user account."));
        }
        // An existing Facebook link of this user is replaced, where the real SDK fails because the
        // provider is already linked.
        removeLink(user.getUid());
        putLink(user.getUid(), credential.mFacebookId);
        return Tasks.forResult(() -> user);
    }

    synchronized Task<AuthResult> unlink(FirebaseUser user, String provider) {
        if (!FacebookAuthProvider.PROVIDER_ID.equals(provider) || getFacebookId(user.getUid()) == null) {
            return Tasks.forException(new IllegalStateException(
                    "User was not linked to an account with the given provider."));
        }
        removeLink(user.getUid());
        return Tasks.forResult(() -> user);
    }

    String getFacebookId(String uid) {
        return mPrefs.getString(PREFIX_FACEBOOK_OF_UID + uid, null);
    }

    private AuthResult signIn(String uid) {
        mPrefs.edit().putString(KEY_CURRENT_UID, uid).commit();
        notifyListeners();
        FirebaseUser user = new FirebaseUser(this, uid);
        return () -> user;
    }

    private void putLink(String uid, String facebookId) {
        mPrefs.edit()
                .putString(PREFIX_UID_OF_FACEBOOK + facebookId, uid)
                .putString(PREFIX_FACEBOOK_OF_UID + uid, facebookId)
                .commit();
    }

    private void removeLink(String uid) {
        String facebookId = getFacebookId(uid);
        if (facebookId != null) {
            mPrefs.edit()
                    .remove(PREFIX_UID_OF_FACEBOOK + facebookId)
                    .remove(PREFIX_FACEBOOK_OF_UID + uid)
                    .commit();
        }
    }

    private void notifyListeners() {
        for (AuthStateListener listener : mListeners) {
            post(listener);
        }
    }

    private void post(AuthStateListener listener) {
        mMainHandler.post(() -> {
            if (mListeners.contains(listener)) {
                listener.onAuthStateChanged(this);
            }
        });
    }
}
