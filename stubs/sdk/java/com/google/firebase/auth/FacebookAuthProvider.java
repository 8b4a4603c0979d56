// Stand-in for com.google.firebase.auth.FacebookAuthProvider (firebase-auth, not served here).
package com.google.firebase.auth;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;

public class FacebookAuthProvider {

    static final String PROVIDER_ID = "facebook.com";

    /**
     * The account is the user id of the current Facebook access token when the token is that one,
     * otherwise the token itself.
     */
    public static AuthCredential getCredential(String accessToken) {
        AccessToken current = FacebookSdk.isInitialized() ? AccessToken.getCurrentAccessToken() : null;
        if (current != null && accessToken.equals(current.getToken())) {
            return new AuthCredential(current.getUserId());
        }
        return new AuthCredential(accessToken);
    }
}
