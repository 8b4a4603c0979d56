/*
 * Puts a User-Agent header on every request. The value is built once from the app id, version and
 * build type plus the Android release, manufacturer, model and build ID.
 */
package com.solnolix.android.data;

import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UserAgentInterceptor implements Interceptor {
    private static String USER_AGENT;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request.Builder requestBuilder = originalRequest.newBuilder()
                .header("User-Agent", getUserAgent());
        Request newRequest = requestBuilder.build();
        return chain.proceed(newRequest);
    }

    private String getUserAgent() {
        // The value is built on the first request and then reused, since none of its parts change
        // while the process runs.
        if (USER_AGENT == null) {
            String applicationId = TextUtils.join("/", new String[]{"com.bespot.android", "1.8.6-a33eac0", "release"});
            String device = TextUtils.join("/", new String[]{"Android " + Build.VERSION.RELEASE, Build.MANUFACTURER, Build.MODEL, Build.ID});
            // Yields "appId/version/buildType (Android release/manufacturer/model/buildId)", with
            // each group's parts joined by slashes.
            USER_AGENT = String.format(Locale.ENGLISH, "%s (%s)", applicationId, device);
        }
        return USER_AGENT;
    }
}
