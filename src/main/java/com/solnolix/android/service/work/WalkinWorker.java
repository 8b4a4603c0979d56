/*
 * Reports a walk-in at a POI to the server. GeofenceHandler runs this work for each dwell
 * geofence, passing the POI uuid under Constants.KEY_UUID. The request is tagged FOREGROUND or
 * BACKGROUND from the app's foreground state, and a successful body goes to
 * WalkinHelper.onSuccess. An "already_visited" error counts as success; every other outcome
 * returns Result.failure.
 */
package com.solnolix.android.service.work;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.solnolix.android.BespotApp;
import com.solnolix.android.data.DataModule;
import com.solnolix.android.data.model.ErrorResponse;
import com.solnolix.android.data.model.Walkin;
import com.solnolix.android.util.WalkinHelper;

import retrofit2.Response;

import timber.log.Timber;

public class WalkinWorker extends Worker {

    public WalkinWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        try {

            String uuid = getInputData().getString(Constants.KEY_UUID);
            if (uuid == null) {
                throw new NullPointerException("Cannot perform new walkin with null POI uuid.");
            }

            // The cast needs the application context to be BespotApp; otherwise the
            // ClassCastException is caught below and the work fails.
            final String source = ((BespotApp) getApplicationContext()).isForeground()
                ? "FOREGROUND" : "BACKGROUND";

            Response<Walkin> response = DataModule.getService().newWalkin(uuid, source).execute();
            if (response.isSuccessful()) {
                Walkin walkin = response.body();
                // A successful status with no body is turned into a failure through the catch, so
                // WalkinHelper is not called.
                if (walkin == null) {
                    throw new NullPointerException("Walkin success, but body is null?");
                }
                Timber.d("Walkin success! %s", walkin);
                WalkinHelper.onSuccess(getApplicationContext(), walkin);
                return Result.success();
            } else {
                ErrorResponse errorResponse = ErrorResponse.parse(response.errorBody());
                // parse may return null, and the null check keeps that case on the failure path.
                // Only the exact error code "already_visited" ends as success.
                if (errorResponse != null && "already_visited".equals(errorResponse.errorCode)) {
                    Timber.d("Walkin failed. POI [%s] is already visited.", uuid);
                    return Result.success();
                }

                Timber.w("Walkin failed. %s", errorResponse);
            }

            return Result.failure();
        } catch (Exception e) {
            Timber.w(e, "Walkin failed.");
            return Result.failure();
        }
    }

}
