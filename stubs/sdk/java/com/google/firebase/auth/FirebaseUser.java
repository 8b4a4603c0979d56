// Stand-in for com.google.firebase.auth.FirebaseUser (firebase-auth, not served here): a user of
// the local account store in FirebaseAuth.
package com.google.firebase.auth;

import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {

    private final FirebaseAuth mAuth;
    private final String mUid;

    FirebaseUser(FirebaseAuth auth, String uid) {
        mAuth = auth;
        mUid = uid;
    }

    public String getUid() {
        return mUid;
    }

    /**
     * A user linked to Facebook takes the name of the current Facebook profile, if there is one.
     */
    public String getDisplayName() {
        Profile profile = getLinkedProfile();
        return profile != null ? profile.getName() : null;
    }

    /**
     * The Facebook profile carries no e-mail address, so there is none to give.
     */
    public String getEmail() {
        return null;
    }

    /**
     * The backend replacement accepts "Bearer local.&lt;uid&gt;" and maps it back to the uid.
     */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult("local." + mUid));
    }

    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        return mAuth.link(this, credential);
    }

    public Task<AuthResult> unlink(String provider) {
        return mAuth.unlink(this, provider);
    }

    private Profile getLinkedProfile() {
        if (mAuth.getFacebookId(mUid) == null || !FacebookSdk.isInitialized()) {
            return null;
        }
        return Profile.getCurrentProfile();
    }
}
