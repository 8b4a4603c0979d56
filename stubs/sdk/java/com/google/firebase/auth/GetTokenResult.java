// Stand-in for com.google.firebase.auth.GetTokenResult (firebase-auth, not served here).
package com.google.firebase.auth;

public class GetTokenResult {

    private final String mToken;

    GetTokenResult(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }
}
