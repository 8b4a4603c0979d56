/*
 * Submits a suggestion of a given type, with notes, for a POI as deferred, network-bound work.
 * createWork stores the three values in the request's input data under private keys and requires a
 * connected network. doWork reads the same keys back and makes a blocking service call. A missing
 * uuid, a non-success response or any other exception is logged and returns Result.failure, which
 * WorkManager does not retry.
 */
package com.solnolix.android.service.work;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.solnolix.android.data.DataModule;
import com.solnolix.android.data.model.ErrorResponse;
import com.solnolix.android.data.model.Suggestion;

import retrofit2.Response;

import timber.log.Timber;

public class SuggestionWorker extends Worker {

    /**
     * Private so that input data is only built by createWork, which writes exactly the keys doWork
     * reads.
     */
    private static final String KEY_POI_UUID = "poi_uuid";
    private static final String KEY_SUGGESTION_TYPE = "suggestion_type";
    private static final String KEY_SUGGESTION_NOTES = "suggestion_notes";

    public static WorkRequest createWork(String uuid, String type, String notes) {
        Data data = new Data.Builder()
                .putString(KEY_POI_UUID, uuid)
                .putString(KEY_SUGGESTION_TYPE, type)
                .putString(KEY_SUGGESTION_NOTES, notes)
                .build();

        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        return new OneTimeWorkRequest.Builder(SuggestionWorker.class)
                .setInputData(data)
                .setConstraints(constraints)
                .build();
    }

    public SuggestionWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        // Read outside the try so the catch block can include the uuid in its log line.
        String uuid = getInputData().getString(KEY_POI_UUID);
        String type = getInputData().getString(KEY_SUGGESTION_TYPE);
        String notes = getInputData().getString(KEY_SUGGESTION_NOTES);

        try {
            // Throwing routes a missing uuid through the same catch and failure result as a server
            // error.
            if (uuid == null) {
                throw new NullPointerException("Cannot submit Suggestion with null POI uuid.");
            }

            final Response<Suggestion> response = DataModule.getService()
                    .suggest(uuid, type, notes)
                    .execute();

            if (!response.isSuccessful()) {
                // The exception built by ErrorResponse.getError is caught below and turned into a
                // failed result.
                throw ErrorResponse.getError(response);
            }

            // The response body is not used; a successful HTTP status alone counts as success.
            Timber.d("Suggestion for POI %s, submitted successfully.", uuid);

            return Result.success();
        } catch (Exception e) {
            Timber.w(e, "Suggestion submission for POI %s failed.", uuid);
            return Result.failure();
        }
    }

}
