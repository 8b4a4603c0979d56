/*
 * Submits a traffic and queue contribution for a POI as deferred, network-bound work. createWork
 * packs the three values into the request's input data and requires a connected network. doWork
 * reads them back under the same private keys and makes a blocking service call. When the server
 * returns a body, it posts a ContributionEvent on the default EventBus. Every failure, including a
 * missing uuid or a non-success response, ends in Result.failure, which WorkManager does not
 * retry.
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
import com.solnolix.android.data.event.ContributionEvent;
import com.solnolix.android.data.model.Contribution;
import com.solnolix.android.data.model.ErrorResponse;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

import timber.log.Timber;

public class ContributionWorker extends Worker {

    /**
     * These keys are private, so input data can only be built through createWork, which writes the
     * same keys doWork reads.
     */
    private static final String KEY_POI_UUID = "poi_uuid";
    private static final String KEY_CONTRIBUTION_TRAFFIC = "traffic";
    private static final String KEY_CONTRIBUTION_QUEUE = "queue";

    public static WorkRequest createWork(String uuid, String traffic, String queue) {
        Data data = new Data.Builder()
                .putString(KEY_POI_UUID, uuid)
                .putString(KEY_CONTRIBUTION_TRAFFIC, traffic)
                .putString(KEY_CONTRIBUTION_QUEUE, queue)
                .build();

        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        return new OneTimeWorkRequest.Builder(ContributionWorker.class)
                .setInputData(data)
                .setConstraints(constraints)
                .build();
    }

    public ContributionWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        // Read before the try so the catch block can still log the uuid.
        String uuid = getInputData().getString(KEY_POI_UUID);
        String traffic = getInputData().getString(KEY_CONTRIBUTION_TRAFFIC);
        String queue = getInputData().getString(KEY_CONTRIBUTION_QUEUE);

        try {
            // Throwing sends a missing uuid into the catch below, so it is logged and fails like a
            // server error.
            if (uuid == null) {
                throw new NullPointerException("Cannot submit Contribution with null POI uuid.");
            }

            final Response<Contribution> response = DataModule.getService()
                    .contribute(uuid, traffic, queue)
                    .execute();

            if (!response.isSuccessful()) {
                // The exception built by ErrorResponse.getError is caught below and turned into a
                // failed result.
                throw ErrorResponse.getError(response);
            }

            Timber.d("Contribution for POI %s, submitted successfully.", uuid);
            Contribution contribution = response.body();
            // A successful response with an empty body still counts as success, but no event is
            // posted.
            if (contribution != null) {
                EventBus.getDefault().post(new ContributionEvent(contribution));
            }

            return Result.success();
        } catch (Exception e) {
            Timber.w(e, "Contribution submission for POI %s failed.", uuid);
            return Result.failure();
        }
    }

}
