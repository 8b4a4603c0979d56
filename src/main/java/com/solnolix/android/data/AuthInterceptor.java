/*
 * Adds a bearer ID token for the signed-in Firebase user to each request that passes through the
 * OkHttp client. The token fetch blocks the calling thread, which works on OkHttp's call threads
 * but not on the main thread, where Tasks.await throws.
 */
package com.solnolix.android.data;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

public class AuthInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // With no signed-in user, this fails with an IOException, so the call reports it as a
        // failure like any other.
        if (user == null) {
            throw new IOException("Could get auth token. Firebase user is null.");
        }

        GetTokenResult token;
        try {
            // Passing false lets Firebase return its cached token and refresh it only once it has
            // expired, so most requests do not wait on the network here.
            Task<GetTokenResult> task = user.getIdToken(false);
            token = Tasks.await(task);
        } catch (Exception e) {
            // Wait failures, such as interruption, a failed refresh or a main-thread call, become
            // IOExceptions so OkHttp reports them through the call's normal failure path.
            throw new IOException("Could not get auth token.", e);
        }

        String tokenStr = token.getToken();
        Timber.d("Got auth token");

        Request newRequest = request.newBuilder()
                .addHeader("Authorization", "Bearer " + tokenStr)
                .build();
        return chain.proceed(newRequest);
    }
}
