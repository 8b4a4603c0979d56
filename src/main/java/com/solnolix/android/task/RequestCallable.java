/*
 * Wraps a Retrofit call as a Callable that runs it synchronously. It returns the body on success
 * and throws the error built by ErrorResponse otherwise.
 */
package com.solnolix.android.task;

import com.solnolix.android.data.model.ErrorResponse;

import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.Response;

public class RequestCallable<T> implements Callable<T> {

    private Call<T> call;

    public RequestCallable(Call<T> call) {
        this.call = call;
    }

    @Override
    public T call() throws Exception {
        // Clone if the call was executed before
        if (call.isExecuted()) {
            call.cancel();
            call = call.clone();
        }

        Response<T> response = call.execute();
        if (response.isSuccessful()) {
            return response.body();
        } else {
            throw ErrorResponse.getError(response);
        }
    }
}
