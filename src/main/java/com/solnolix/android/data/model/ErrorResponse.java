/*
 * Models an API error body with a code and detail, and turns a failed Retrofit Response into an
 * Exception. getError first tries parse on a peek of the body; a parsed result becomes an
 * ApiError. Otherwise the raw body text goes into a plain Exception along with the status code.
 * The ErrorCode strings are the codes the code names, checked by lint.
 */
package com.solnolix.android.data.model;

import android.support.annotation.Nullable;
import android.support.annotation.StringDef;

import com.solnolix.android.data.ApiError;
import com.solnolix.android.data.DataModule;
import com.squareup.moshi.Json;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import okhttp3.ResponseBody;

import org.parceler.Parcel;

import retrofit2.Response;

@Parcel
public class ErrorResponse {

  @Json(name = "error_code")
  public String errorCode;

  @Json(name = "detail")
  public String detail;

  @StringDef({ErrorCode.POI_ALREADY_VISITED, ErrorCode.DAILY_REWARD_NOT_AVAILABLE, ErrorCode
      .DAILY_REWARD_ALREADY_TAKEN, ErrorCode.CONTRIBUTION_LIMIT_REACHED, ErrorCode.WALKIN_TOO_SOON})
  @Retention(RetentionPolicy.SOURCE)
  public @interface ErrorCode {
    String POI_ALREADY_VISITED = "already_visited";
    String DAILY_REWARD_NOT_AVAILABLE = "no_daily_reward_available";
    String DAILY_REWARD_ALREADY_TAKEN = "daily_reward_already_taken";
    String CONTRIBUTION_LIMIT_REACHED = "contribution_limit_reached";
    String WALKIN_TOO_SOON = "too_soon";
  }

  @Override
  public String toString() {
    // Example: detail "Too soon" and code too_soon print as "Too soon [too_soon]"; a null field
    // prints as null.
    return String.format("%s [%s]", detail, errorCode);
  }

  @Nullable
  public static ErrorResponse parse(final ResponseBody errorBody) {
    ErrorResponse result = null;
    try {
      result = DataModule.getErrorConverter().convert(errorBody);
    } catch (Exception ignored) {
      // suppress
    } finally {
      errorBody.close();
    }
    return result;
  }

  public static <T> Exception getError(Response<T> response) {
    ResponseBody errorBody = response.errorBody();
    // parse closes what it reads, so it reads a peek and the body keeps its text for parseErrorBody.
    ErrorResponse errorResponse = parse(ResponseBody.create(errorBody.source().peek(), errorBody.contentType(), errorBody.contentLength()));
    if (errorResponse != null) {
      return new ApiError(errorResponse);
    }
    String errorString = parseErrorBody(errorBody);
    // Example: a 500 whose body fails to parse and reads "oops" gives "Request failed with status
    // code 500. oops".
    return new Exception(String.format("Request failed with status code %s. %s", response.code(), errorString));
  }

  private static String parseErrorBody(final ResponseBody errorBody) {
    // Starts empty so that a null body or a read failure yields empty text rather than null.
    String responseMessage = "";
    if (errorBody != null) {
      try {
        responseMessage = errorBody.string();
      } catch (IOException ignored) {
        // suppress
      }
    }
    return responseMessage;
  }
}
