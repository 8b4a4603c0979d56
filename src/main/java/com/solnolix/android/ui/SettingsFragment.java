/*
 * Builds the settings screen from an XML preference resource and reacts to the user's actions
 * there. Taps on link entries open web pages in a Custom Tab, license entries start their
 * activities, and the logout entry calls AuthHelper. While the fragment is resumed it listens to
 * shared preference changes and records an analytics event whenever one of the three consent
 * switches flips. The logout entry is enabled only if a user is logged in when the screen is
 * built.
 */
package com.solnolix.android.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.google.firebase.iid.InstanceIdResult;
import com.solnolix.android.R;
import com.solnolix.android.util.Analytics;
import com.solnolix.android.util.AuthHelper;

import timber.log.Timber;

/**
 * Manage shared preferences used by the application.
 */
public class SettingsFragment extends PreferenceFragmentCompat
        implements Preference.OnPreferenceChangeListener,
        SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreatePreferences(@Nullable final Bundle savedInstanceState,
                                    @Nullable final String rootKey) {

        setPreferencesFromResource(R.xml.settings, rootKey);
        // findPreference returns null when the XML lacks the key, hence the check. The enabled
        // state is set only here and does not change while the screen stays open.
        final Preference logout = getPreferenceScreen().findPreference(getString(R.string.preference_account_logout_key));
        if (logout != null) {
            logout.setEnabled(AuthHelper.isLoggedIn());
        }
    }

    /**
     * Writes the instance id and the messaging token as summaries of two debug entries. Neither
     * lookup is checked for null, so both keys must exist in the loaded XML.
     */
    private void showFirebaseIds(InstanceIdResult instanceId) {
        Preference preference;
        preference = findPreference(getString(R.string.preference_debug_firebase_instance_id_key));
        preference.setSummary(instanceId.getId());
        preference = findPreference(getString(R.string.preference_debug_firebase_fcm_token_key));
        preference.setSummary(instanceId.getToken());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister call in onPause, so changes are tracked only while the screen
        // is in front.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        Analytics.getInstance(getActivity()).trackScreen(getActivity(), "Settings");
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        // Each consent key maps to an on/off event name, and a missing value reads as true. For
        // example, switching personalization off logs toggle_personalise_off.
        if (getString(R.string.preference_promo_key).equals(key)) {
            final boolean enabled = sharedPreferences.getBoolean(key, true);
            final String event = enabled ? "toggle_promo_on" : "toggle_promo_off";
            Analytics.getInstance(getActivity()).trackCustomEvent(event);
        } else if (getString(R.string.preference_personalization_key).equals(key)) {
            final boolean enabled = sharedPreferences.getBoolean(key, true);
            final String event = enabled ? "toggle_personalise_on" : "toggle_personalise_off";
            Analytics.getInstance(getActivity()).trackCustomEvent(event);
        } else if (getString(R.string.preference_survey_key).equals(key)) {
            final boolean enabled = sharedPreferences.getBoolean(key, true);
            final String event = enabled ? "toggle_survey_on" : "toggle_survey_off";
            Analytics.getInstance(getActivity()).trackCustomEvent(event);
        }
    }

    @Override
    public boolean onPreferenceTreeClick(final Preference preference) {
        final String key = preference.getKey();
        // Link entries return the result of launchUrl, so the click counts as handled only when a
        // page was actually launched.
        if (getString(R.string.preference_privacy_policy_key).equals(key)) {
            Analytics.getInstance(getActivity()).trackSelect("Privacy Policy Link", null, null);
            return launchUrl(getString(R.string.privacy_policy_url));
        } else if (getString(R.string.preference_terms_conditions_key).equals(key)) {
            Analytics.getInstance(getActivity()).trackSelect("Terms of Use Link", null, null);
            return launchUrl(getString(R.string.terms_url));
        } else if (getString(R.string.preference_about_key).equals(key)) {
            Analytics.getInstance(getActivity()).trackSelect("About Us Link", null, null);
            return launchUrl(getString(R.string.about_url));
        } else if (getString(R.string.preference_permissions_read_more_key).equals(key)) {
            Analytics.getInstance(getActivity()).trackSelect("Permissions Read More Link", null, null);
            return launchUrl(getString(R.string.permissions_read_more_url));
        } else if (getString(R.string.preference_oss_licenses_key).equals(key)) {
            // License entries start their screen and then fall through to the default handling
            // below.
            startActivity(new Intent(getActivity(), OssLicensesMenuActivity.class));
        } else if (getString(R.string.preference_cc_licenses_key).equals(key)) {
            startActivity(new Intent(getActivity(), CCLicensesActivity.class));
        } else if (getString(R.string.preference_account_logout_key).equals(key)) {
            // requireActivity throws if the fragment is detached; returning true marks the click
            // as handled.
            AuthHelper.logOut(requireActivity());
            return true;
        }
        return super.onPreferenceTreeClick(preference);
    }

    /**
     * Returns false when there is no activity, since both the toolbar color lookup and the launch
     * need one. The tab's toolbar takes the app's primary color.
     */
    private boolean launchUrl(String url) {
        if (getActivity() == null) {
            return false;
        }
        new CustomTabsIntent.Builder()
                .setShowTitle(true)
                .setToolbarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary))
                .build()
                .launchUrl(getActivity(), Uri.parse(url));
        return true;
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, final Object newValue) {
        final String key = preference.getKey();
        if (getString(R.string.preference_promo_key).equals(key)) {
            Timber.d("Preference %s: ", newValue);
        } else if (getString(R.string.preference_personalization_key).equals(key)) {
            Timber.d("Preference %s: ", newValue);
        } else if (getString(R.string.preference_survey_key).equals(key)) {
            Timber.d("Preference %s: ", newValue);
        }
        return false;
    }

}
