// Stand-in for com.google.firebase.iid.FirebaseInstanceId (firebase-iid, which needs a configured
// Firebase project and Google's servers): an id and token made once and kept on this device.
package com.google.firebase.iid;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

public class FirebaseInstanceId {

    private final Application mApplication;

    private FirebaseInstanceId(Application application) {
        mApplication = application;
    }

    public static FirebaseInstanceId getInstance() {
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
        return new FirebaseInstanceId(application);
    }

    public Task<InstanceIdResult> getInstanceId() {
        SharedPreferences prefs = mApplication.getSharedPreferences("firebase_instance_id", Context.MODE_PRIVATE);
        synchronized (FirebaseInstanceId.class) {
            if (!prefs.contains("id")) {
                String id = random(16);
                prefs.edit().putString("id", id).putString("token", id + ":" + random(105)).commit();
            }
        }
        String id = prefs.getString("id", null);
        String token = prefs.getString("token", null);
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getToken() {
                return token;
            }
        });
    }

    private static String random(int bytes) {
        byte[] data = new byte[bytes];
        new SecureRandom().nextBytes(data);
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
