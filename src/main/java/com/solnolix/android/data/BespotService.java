/*
 * Declares the server endpoints as a Retrofit interface that DataModule turns into a working
 * implementation. Every path is relative to the base URL and none starts with a slash, which would
 * otherwise drop the base URL's own path. Form-encoded methods send their arguments as fields of a
 * urlencoded body, while GET methods pass theirs as query parameters or path segments. Responses
 * are decoded into the model types by the Moshi converter.
 */
package com.solnolix.android.data;

import com.solnolix.android.data.model.Answer;
import com.solnolix.android.data.model.Contribution;
import com.solnolix.android.data.model.Coupon;
import com.solnolix.android.data.model.DailyReward;
import com.solnolix.android.data.model.POI;
import com.solnolix.android.data.model.Profile;
import com.solnolix.android.data.model.Status;
import com.solnolix.android.data.model.Suggestion;
import com.solnolix.android.data.model.Survey;
import com.solnolix.android.data.model.Tag;
import com.solnolix.android.data.model.Token;
import com.solnolix.android.data.model.Walkin;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface BespotService {

    @FormUrlEncoded
    @PATCH("profile/")
    Call<Profile> updateProfile(@Field("set_interests") List<String> interests);

    @FormUrlEncoded
    @POST("profile/update_consents/")
    Call<Profile> updateConsents(
            @Field("promo_consent") boolean promoConsent,
            @Field("survey_consent") boolean surveyConsent,
            @Field("personalization_consent") boolean personalizationConsent);

    @GET("profile/")
    Call<Profile> getProfile();

    @GET("pois/")
    Call<List<POI>> pois(
            @Query("lat") double latitude,
            @Query("lon") double longitude,
            @Query("radius") double radius,
            @Query("limit") int limit);

    @GET("pois/")
    Call<List<POI>> pois(@Query("bounding_box") String boundingBox);

    @GET("pois/")
    Call<List<POI>> poisAll();

    /**
     * The fixed parameters in the path are kept and lat and lon are appended after them, giving
     * pois/?radius=5000&limit=200&lat=…&lon=….
     */
    @GET("pois/?radius=5000&limit=200")
    Call<List<POI>> poisNearby(@Query("lat") double latitude, @Query("lon") double longitude);

    @GET("pois/{uuid}/")
    Call<POI> poi(@Path("uuid") String uuid);

    @FormUrlEncoded
    @POST("pois/{uuid}/suggest/")
    Call<Suggestion> suggest(
            @Path("uuid") String uuid,
            @Field("report_type") String reportType,
            @Field("user_notes") String notes);

    @FormUrlEncoded
    @POST("pois/{uuid}/contribute/")
    Call<Contribution> contribute(
            @Path("uuid") String uuid,
            @Field("traffic") String traffic,
            @Field("queue") String queue);

    @GET("rewards/status/")
    Call<Status> status();

    /**
     * With no parameters, Retrofit sends this POST with an empty body.
     */
    @POST("rewards/daily_reward/")
    Call<DailyReward> getDailyReward();

    @POST("rewards/welcome/")
    Call<Coupon> getWelcomeReward();

    @GET("tags/")
    Call<List<Tag>> tags();

    @POST("rewards/{uuid}/purchase/")
    Call<Coupon> purchase(@Path("uuid") String uuid);

    @GET("questions/{uuid}")
    Call<Survey> getSurvey(@Path("uuid") String uuid);

    @FormUrlEncoded
    @POST("answers/")
    Call<Answer> postAnswer(
            @Field("question") String questionUuid,
            @Field("answer") String answer);

    @FormUrlEncoded
    @POST("notification-tokens/")
    Call<Token> sendToken(
            @Field("token") String token,
            @Field("os") String os);

    @FormUrlEncoded
    @POST("walkins/")
    Call<Walkin> newWalkin(
            @Field("set_poi") String uuid,
            @Field("usage_type") String usageType);

    @GET("walkins/")
    Call<List<Walkin>> getWalkins();
}
