/*
 * Registers the device's FCM token with the server as background work. doWork uses the token from
 * its input data. If none was given, it blocks on the Firebase instance-id task to get the current
 * one, then sends the token with platform "ANDROID" in a blocking call. A successful response body
 * is saved through FcmTokenHelper, and a non-success response is logged with the parsed error
 * detail when there is one. Every path except a saved token returns Result.failure.
 */
package com.solnolix.android.service.work;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.solnolix.android.data.DataModule;
import com.solnolix.android.data.model.ErrorResponse;
import com.solnolix.android.data.model.Token;
import com.solnolix.android.util.FcmTokenHelper;

import retrofit2.Response;

import timber.log.Timber;

public class FcmTokenWorker extends Worker {

    public static final String WORK_NAME = "FcmTokenWork";

    public FcmTokenWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        try {
            String fcmToken = getInputData().getString(Constants.KEY_FCM_TOKEN);
            if (fcmToken == null) {
                Timber.d("No FCM token in input data. Getting from SDK.");
                // Tasks.await blocks the worker thread, which is allowed because doWork runs off
                // the main thread; a failed task throws and lands in the catch.
                InstanceIdResult instanceIdResult = Tasks.await(FirebaseInstanceId.getInstance().getInstanceId());
                fcmToken = instanceIdResult.getToken();
            }
            Response<Token> response = DataModule.getService()
                    .sendToken(fcmToken, "ANDROID")
                    .execute();
            if (response.isSuccessful()) {
                Token token = response.body();
                // A successful response with no body is turned into a failure through the catch,
                // so nothing is saved.
                if (token == null) {
                    throw new NullPointerException("FCM token received from server is null.");
                }
                Timber.d("Sent FCM token to server successfully: %s", token);
                FcmTokenHelper.getInstance(getApplicationContext()).saveToken(token);
                return Result.success();
            } else {
                // parse can return null, in which case only the HTTP status code is logged.
                ErrorResponse errorResponse = ErrorResponse.parse(response.errorBody());
                if (errorResponse != null) {
                    Timber.w("Failed to send FCM token to server. %s [%s]", errorResponse.detail, errorResponse.errorCode);
                } else {
                    Timber.w("Failed to send FCM token to server. HTTP status: %s", response.code());
                }
            }

            return Result.failure();
        } catch (Exception e) {
            Timber.w(e, "Error trying to send FCM token to server.");
            return Result.failure();
        }
    }

}
