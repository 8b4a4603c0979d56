/*
 * A survey question mapped from JSON by Moshi using the @Json key names and marked for Parceler;
 * questions sort by their order field.
 */
package com.solnolix.android.data.model;

import com.squareup.moshi.Json;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Question implements Comparable<Question> {
    @Json(name = "question_type") public QuestionType type;
    @Json(name = "uuid") public String uuid;
    @Json(name = "order") public int order;
    @Json(name = "title") public String title;
    @Json(name = "options") public List<QuestionOption> options;
    @Json(name = "points") public int points;

    /**
     * Ascending by order: order 2 against order 5 gives -3. A null argument compares as equal.
     */
    @Override
    public int compareTo(Question another) {
        if (another == null)
            return 0;
        else
            return order - another.order;
    }
}
