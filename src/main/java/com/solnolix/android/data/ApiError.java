/*
 * Turns an error body returned by the server into a checked exception, using its detail text as
 * the message and keeping the whole response for callers.
 */
package com.solnolix.android.data;

import com.solnolix.android.data.model.ErrorResponse;

public class ApiError extends Exception {

    private ErrorResponse response;

    public ApiError(ErrorResponse response) {
        super(response.detail);
        this.response = response;
    }

    public String getErrorMessage() {
        return response.detail;
    }

    public String getErrorCode() {
        return response.errorCode;
    }

    public ErrorResponse getResponse() {
        return response;
    }
}
