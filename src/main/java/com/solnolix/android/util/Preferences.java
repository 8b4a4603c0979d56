/*
 * Reads and writes the app's flags in the default shared preferences, using keys stored as string
 * resources. getInstance creates one instance from the application context and returns it on later
 * calls. It covers onboarding, the welcome reward, a daily reward expiry time and three consent
 * flags, and its writes are applied in the background with apply.
 */
package com.solnolix.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.solnolix.android.R;
import com.solnolix.android.data.model.DailyReward;

import org.joda.time.DateTime;
import org.joda.time.Hours;

import timber.log.Timber;

public class Preferences {

    private static boolean PREF_CONSENT_PROMO_DEFAULT = false;
    private static boolean PREF_CONSENT_SURVEY_DEFAULT = false;
    private static boolean PREF_CONSENT_PERSONALIZATION_DEFAULT = false;

    private static Preferences sInstance;

    private Resources mResources;
    private SharedPreferences mSharedPreferences;

    public static Preferences getInstance(Context context) {
        if (sInstance == null) {
            // The application context is kept so the shared instance does not hold on to an
            // activity.
            sInstance = new Preferences(context.getApplicationContext());
        }
        return sInstance;
    }

    private Preferences(Context context) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        mResources = context.getResources();
    }

    public boolean isOnboardingComplete() {
        return mSharedPreferences.getBoolean(key(R.string.pref_key_is_onboarding_complete), false);
    }

    public void setOnboardingComplete(boolean complete) {
        mSharedPreferences.edit()
                .putBoolean(key(R.string.pref_key_is_onboarding_complete), complete)
                .apply();
    }

    public boolean hasReceivedWelcomeReward() {
        return mSharedPreferences.getBoolean(key(R.string.pref_key_has_welcome_reward), false);
    }

    public void setHasReceivedWelcomeReward(boolean received) {
        mSharedPreferences.edit()
                .putBoolean(key(R.string.pref_key_has_welcome_reward), received)
                .apply();
    }

    public boolean hasReceivedDailyReward() {
        // A missing expiry reads as 0, the start of the epoch, which is in the past, so no saved
        // reward means false.
        long expiration = mSharedPreferences.getLong(key(R.string.pref_key_daily_reward_expires), 0);
        DateTime dateTime = new DateTime(expiration);
        Timber.d("Daily reward expiration: %s", dateTime);
        return dateTime.isAfterNow();
    }

    public void saveDailyReward(DailyReward reward) {
        // The expiry is stored as milliseconds. For example, a reward valid for 24 hours saved now
        // expires 24 hours later, and hasReceivedDailyReward returns true until then.
        DateTime dateTime = DateTime.now().plus(Hours.hours(reward.validForHours));
        mSharedPreferences.edit()
                .putLong(key(R.string.pref_key_daily_reward_expires), dateTime.getMillis())
                .apply();
    }

    /**
     * The array order is promo, survey, personalization, the same order that setConsents takes.
     */
    public boolean[] getConsents() {
        return new boolean[] {
                getConsentPromo(),
                getConsentSurvey(),
                getConsentPersonalization()
        };
    }

    public boolean getConsentPromo() {
        return mSharedPreferences.getBoolean(key(R.string.preference_promo_key),
                PREF_CONSENT_PROMO_DEFAULT);
    }

    public boolean getConsentSurvey() {
        return mSharedPreferences.getBoolean(key(R.string.preference_survey_key),
                PREF_CONSENT_SURVEY_DEFAULT);
    }

    public boolean getConsentPersonalization() {
        return mSharedPreferences.getBoolean(key(R.string.preference_personalization_key),
                PREF_CONSENT_PERSONALIZATION_DEFAULT);
    }

    public void setConsents(boolean promo, boolean survey, boolean personalization) {
        // All three flags go in one edit, so they are stored together.
        mSharedPreferences.edit()
                .putBoolean(key(R.string.preference_promo_key), promo)
                .putBoolean(key(R.string.preference_survey_key), survey)
                .putBoolean(key(R.string.preference_personalization_key), personalization)
                .apply();
    }

    public void clear() {
        // Removes every key in the default preferences file, not only the ones this class writes.
        mSharedPreferences.edit().clear().apply();
    }

    private String key(int keyResId) {
        // Keys come from string resources, so changing a key string changes which stored value is
        // read.
        return mResources.getString(keyResId);
    }
}
