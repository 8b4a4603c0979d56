// Stand-in for com.google.firebase.auth.AuthCredential (firebase-auth, not served here): a
// Facebook credential, reduced to the Facebook account it stands for.
package com.google.firebase.auth;

public class AuthCredential {

    final String mFacebookId;

    AuthCredential(String facebookId) {
        mFacebookId = facebookId;
    }
}
