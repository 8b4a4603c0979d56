// Stand-in for com.google.firebase.auth.FirebaseAuthUserCollisionException (firebase-auth, not
// served here): the credential already belongs to another user.
package com.google.firebase.auth;

public class FirebaseAuthUserCollisionException extends Exception {

    FirebaseAuthUserCollisionException(String message) {
        super(message);
    }
}
