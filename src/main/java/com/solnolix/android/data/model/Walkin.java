/*
 * Walkin record from JSON, where uuid maps to id and question_group to survey. Parceler can parcel
 * it, and it offers a check on its survey's questions and a readable summary.
 */
package com.solnolix.android.data.model;

import com.solnolix.android.util.Lists;
import com.squareup.moshi.Json;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.joda.time.DateTime;
import org.parceler.Parcel;

@Parcel
public class Walkin {
    @Json(name = "uuid") public String id;
    @Json(name = "created") public DateTime created;
    @Json(name = "usage_type") public String type;
    @Json(name = "points") public int points;
    @Json(name = "message") public String message;
    @Json(name = "poi") public POI poi;
    @Json(name = "question_group") public Survey survey;
    @Json(name = "reward_code") public Coupon coupon;

    /**
     * True only when survey exists, its questions are not empty per Lists.isEmpty, and at least
     * one non-null question has a type other than QuestionType.UNKNOWN; a survey whose questions
     * are all UNKNOWN counts as none.
     */
    public boolean hasSurvey() {
        if (survey != null && !Lists.isEmpty(survey.questions)) {
            for (Question question : survey.questions) {
                if (question != null && question.type != QuestionType.UNKNOWN) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String toString() {
        // Reward text needs both coupon and its reward; otherwise it reads no reward.
        String rewardDescriptor = coupon != null && coupon.reward != null
                ? coupon.reward.title + " (reward)" : "no reward";
        String surveyDescriptor = hasSurvey() ? survey.title + " (survey)" : "no survey";
        return String.format("Walkin (%s) for %s (%s) unlocked %s points, %s and %s.", type,
                poi.title, poi.uuid, points, rewardDescriptor, surveyDescriptor);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String FOREGROUND = "FOREGROUND";
        String BACKGROUND = "BACKGROUND";
        String MANUAL = "MANUAL";
    }
}
