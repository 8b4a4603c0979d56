/*
 * Persists which filters are on in a private preferences file and uses that set to narrow lists of
 * POIs. save wipes the file, then writes a true entry per enabled filter key plus a comma-joined
 * string of their names. get reads a key back, treating any absent key as off. filter keeps a POI
 * only if it has tags and at least one of its filters is on, and getFilterNames returns the joined
 * names or null when none are on.
 */
package com.solnolix.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.solnolix.android.data.model.Filter;
import com.solnolix.android.data.model.POI;

import java.util.ArrayList;
import java.util.List;

public class Filters {

    private static final String PREFERENCE_NAME = "filters";
    private static final String KEY_ENABLED_FILTER_NAMES = "enabled_filter_names";

    /**
     * Created on the first getInstance call and reused afterwards; holding the application context
     * keeps it from pinning an activity.
     */
    private static Filters sInstance;

    public static Filters getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Filters(context.getApplicationContext());
        }
        return sInstance;
    }

    private SharedPreferences preferences;


    private Filters(Context appContext) {
        this.preferences = appContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public boolean get(String key, boolean defVal) {
        return preferences.getBoolean(key, defVal);
    }
    /*
     * If the key does not exist, the default value is false.
     */
    public boolean get(String key) {
        return get(key, false);
    }


    /**
     * Returns on the first filter whose key is stored as true; an empty list yields false.
     */
    private boolean isAnyEnabled(List<Filter> filters) {
        for (Filter filter : filters) {
            if (get(filter.getKey())) {
                return true;
            }
        }
        return false;
    }

    public void save(List<Filter> filters) {
        // Clearing first drops the keys of filters that were on before but are off now, since the
        // loop below writes only enabled ones.
        this.clear();
        SharedPreferences.Editor editor = preferences.edit();
        List<String> enabledNames = new ArrayList<>();
        for (Filter filter: filters) {
            // Only enabled filters are saved, so we save some space.
            // Treat not found as false.
            if (filter.isEnabled()) {
                editor.putBoolean(filter.getKey(), filter.isEnabled());
                enabledNames.add(filter.getName());
            }
        }
        // Save how the enabled filters should appear as a comma-separated string
        if (!Lists.isEmpty(enabledNames)) {
            // For names [Museums, Beaches] the stored string is "Museums, Beaches".
            editor.putString(KEY_ENABLED_FILTER_NAMES, TextUtils.join(", ", enabledNames));
        } else {
            editor.remove(KEY_ENABLED_FILTER_NAMES);
        }
        editor.apply();
    }


    public List<POI> filter(List<POI> pois) {
        if (!hasFilters()) {
            // With nothing stored, the caller's own list is returned rather than a new one.
            return pois;
        }
        List<POI> outPois = new ArrayList<>();
        for (POI poi : pois) {
            // Remove all POIs without any tags
            if (Lists.isEmpty(poi.tags)) {
                continue;
            }
            // At least one of the POI's filters has to be enabled
            List<Filter> filters = poi.filters();
            if (isAnyEnabled(filters)) {
                outPois.add(poi);
            }
        }
        return outPois;
    }

    public boolean hasFilters() {
        // True once any entry is stored; after a save with no enabled filters the file is empty,
        // so filter passes every POI through.
        return !preferences.getAll().isEmpty();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }

    public String getFilterNames() {
        return preferences.getString(KEY_ENABLED_FILTER_NAMES, null);
    }
}
