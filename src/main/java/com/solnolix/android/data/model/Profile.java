/*
 * User profile mapped from JSON: interest tags, recent walk-ins, consent timestamps, and point and
 * activity counters.
 */
package com.solnolix.android.data.model;

import com.squareup.moshi.Json;

import java.util.List;

import org.joda.time.DateTime;
import org.parceler.Parcel;

@Parcel
public class Profile {
    @Json(name = "interests") public List<Tag> interests;
    @Json(name = "recent_walkins") public List<Walkin> recents;
    @Json(name = "tos_accepted_at") public DateTime termsAcceptedAt;
    @Json(name = "promo_consent_at") public DateTime promoConsentAt;
    @Json(name = "personalization_consent_at") public DateTime personalizationConsentAt;
    @Json(name = "survey_consent_at") public DateTime surveyConsentAt;
    @Json(name = "points") public int points;
    @Json(name = "user_walkins_count") public int walkinCount;
    @Json(name = "reward_points_spent") public int pointsSpent;
    @Json(name = "acquired_rewards_count") public int rewardCount;

    /**
     * Reports only whether each consent timestamp is set, never its value; with only terms
     * accepted it yields "[promo: false, survey: false, personalization: false, terms: true]".
     */
    public String getConsents() {
        return String.format("[promo: %s, survey: %s, personalization: %s, terms: %s]",
                promoConsentAt != null, surveyConsentAt != null,
                personalizationConsentAt != null, termsAcceptedAt != null);
    }
}
