/*
 * Links the given credential to the given Firebase user after the preceding authentication task
 * finishes. It returns the link task, so the chain continues with that task's result.
 */
package com.solnolix.android.task;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;

public class FacebookLinkContinuation implements Continuation<AuthResult, Task<AuthResult>> {

    private FirebaseUser user;
    private AuthCredential credential;

    public FacebookLinkContinuation(FirebaseUser user, AuthCredential credential) {
        this.user = user;
        this.credential = credential;
    }

    @Override
    public Task<AuthResult> then(Task<AuthResult> task) throws Exception {
        // The previous task's result is not read; its completion only triggers the link.
        return user.linkWithCredential(credential);
    }
}
