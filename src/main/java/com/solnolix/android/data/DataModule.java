/*
 * Builds the one Retrofit service through which the app talks to the server, and keeps it, the
 * Moshi instance and an error-body converter in static fields. init must run before any getter is
 * used; BespotApp calls it in onCreate. Each request passes through the interceptors in the order
 * added: the auth token first, then the User-Agent header, then logging, and only after that the
 * disk cache and the network.
 */
package com.solnolix.android.data;

import android.content.Context;

import com.solnolix.android.data.model.ErrorResponse;
import com.solnolix.android.data.model.QuestionType;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.adapters.EnumJsonAdapter;

import java.lang.annotation.Annotation;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.joda.time.DateTime;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public class DataModule {

    private static final String BASE_PRODUCTION_URL = "https://service.example/api/";
    private static final String BASE_DEVELOPMENT_URL = "https://service-dev.example/api/";
    /**
     * 50 × 1024 × 1024 = 52,428,800 bytes, the maximum size of the HTTP response cache kept in the
     * app's cache directory.
     */
    private static final int CACHE_SIZE = 50 * 1024 * 1024;

    private static Moshi MOSHI;
    private static Converter<ResponseBody, ErrorResponse> ERROR_CONVERTER;
    private static BespotService SERVICE;

    public static void init(Context context) {
        // A second call builds a new client, cache and service and overwrites all three static
        // fields.
        SERVICE = createService(context);
    }

    private static BespotService createService(Context context) {
        Cache cache = new Cache(context.getCacheDir(), CACHE_SIZE);

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // At level NONE the interceptor passes requests and responses through without logging
        // anything.
        loggingInterceptor.level(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(new AuthInterceptor())
                .addInterceptor(new UserAgentInterceptor())
                .addInterceptor(loggingInterceptor)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .cache(cache)
                .build();

        MOSHI = new Moshi.Builder()
                .add(DateTime.class, new DateTimeJsonAdapter().nullSafe())
                .add(QuestionType.class, EnumJsonAdapter.create(QuestionType.class).withUnknownFallback(QuestionType.UNKNOWN))
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("bespot.api.url", BASE_PRODUCTION_URL))
                .addConverterFactory(MoshiConverterFactory.create(MOSHI))
                .client(httpClient)
                .build();

        // Uses the same Moshi converter, so error bodies decode into ErrorResponse in the same way
        // as normal responses.
        ERROR_CONVERTER = retrofit.responseBodyConverter(ErrorResponse.class, new Annotation[0]);

        return retrofit.create(BespotService.class);
    }

    public static BespotService getService() {
        if (SERVICE != null) {
            return SERVICE;
        } else {
            throw new RuntimeException("You must call DataModule.init(context) first.");
        }
    }

    public static Moshi getMoshi() {
        if (MOSHI != null) {
            return MOSHI;
        } else {
            throw new RuntimeException("You must call DataModule.init(context) first.");
        }
    }

    public static Converter<ResponseBody, ErrorResponse> getErrorConverter() {
        // Unlike the other getters this one does no init check, and it returns null until init has
        // run.
        return ERROR_CONVERTER;
    }
}
