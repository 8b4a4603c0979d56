/*
 * Point of interest mapped from JSON, with views derived from it: tag-based filters, reward
 * presence and a busy flag computed from the last contribution. Identity is by uuid alone, so
 * equals and hashCode ignore every other field.
 */
package com.solnolix.android.data.model;

import android.text.TextUtils;

import com.solnolix.android.util.Lists;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class POI {
    @Json(name = "address") public String address;
    @Json(name = "icon") public String icon;
    @Json(name = "description") public String description;
    @Json(name = "walkin_minimum_interval_seconds") public int walkinMinimumInterval;
    @Json(name = "contributions_points") public int contributionsPoints;
    @Json(name = "contributions_enabled") public boolean contributionsEnabled;
    @Json(name = "title") public String title;
    @Json(name = "uuid") public String uuid;
    @Json(name = "tags") public List<Tag> tags;
    @Json(name = "points") public int points;
    @Json(name = "loitering_delay_duration_seconds") public int loiteringDelay;
    @Json(name = "visited") public boolean visited;
    @Json(name = "location") public POILocation location;
    @Json(name = "last_contribution") public LastContribution lastContribution;
    @Json(name = "category") public Category category;
    @Json(name = "radius_meters") public int radius;
    @Json(name = "rewards") public List<Reward> rewards;
    @Json(name = "image") public String image;

    /**
     * Lazily built cache. It is transient and is not among the fields the parcel wrapper writes,
     * so it is rebuilt after unparceling.
     */
    private transient List<Filter> filters;

    /**
     * Built once from tags and then returned as is, so later changes to tags are not reflected. It
     * is an empty list when there are no tags.
     */
    public List<Filter> filters() {
        if (filters == null) {
            filters = new ArrayList<>();
            if (!Lists.isEmpty(tags)) {
                for (Tag tag : tags) {
                    filters.add(Filter.fromTag(tag));
                }
            }
        }
        return filters;
    }

    public boolean hasRewards() {
        return !Lists.isEmpty(rewards);
    }

    @Override public boolean equals(Object o) {
        if (!(o instanceof POI)) {
            return false;
        }
        POI other = (POI) o;
        // Two POIs with a null uuid compare equal, which matches hashCode returning 0 for both.
        return TextUtils.equals(uuid, other.uuid);
    }

    @Override public int hashCode() {
        return uuid != null ? uuid.hashCode() : 0;
    }

    private boolean hasHighTraffic() {
        return lastContribution != null && lastContribution.traffic != null && ("high".equals(lastContribution.traffic) || "very_high".equals(lastContribution.traffic));
    }

    private boolean hasLongQueue() {
        return lastContribution != null && lastContribution.queue != null && ("long".equals(lastContribution.queue) || "very_long".equals(lastContribution.queue));
    }

    /**
     * Busy needs a live report plus either high traffic or a long queue. For example, live=true,
     * traffic "medium" and queue "very_long" give true; the same values with live=false give
     * false.
     */
    public boolean isBusy() {
        return lastContribution != null && lastContribution.live && (hasHighTraffic() || hasLongQueue());
    }
}
