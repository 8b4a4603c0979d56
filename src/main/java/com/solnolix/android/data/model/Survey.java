/*
 * Survey fields mapped from JSON by Moshi and marked for Parceler, with helpers that order and
 * total its questions.
 */
package com.solnolix.android.data.model;

import com.solnolix.android.util.Lists;
import com.squareup.moshi.Json;

import java.util.Collections;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Survey {
    @Json(name = "uuid") public String uuid;
    @Json(name = "title") public String title;
    @Json(name = "internal_title") public String slug;
    @Json(name = "subtitle") public String subtitle;
    @Json(name = "image") public String image;
    @Json(name = "poi_title") public String poiTitle;
    @Json(name = "questions") public List<Question> questions;

    /**
     * Sorts the questions field in place by Question's natural order, so later reads of questions
     * and parcel writes also see that order; null is returned as is.
     */
    public List<Question> getOrderedQuestions() {
        if (questions != null) {
            Collections.sort(questions);
        }
        return questions;
    }

    public int getPoints() {
        // Sums each question's points, e.g. 5 and 10 give 15; stays 0 when Lists.isEmpty reports
        // no questions.
        int points = 0;
        if (!Lists.isEmpty(questions)) {
            for (Question question : questions) {
                points += question.points;
            }
        }
        return points;
    }
}
