/*
 * Robolectric tests of SettingsActivity: consent switches sent to the server on Done, logout from
 * the profile ending on the login screen, and rows opening the privacy link, the open-source
 * licences and the Creative Commons licence screen. clickRow scrolls the SettingsFragment to a
 * preference key so its row is bound, then taps the row's title through StartupTest.click.
 * serverProfile reads the profile back from the service to check what the settings sent.
 */
package com.solnolix.android;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.SwitchPreferenceCompat;

import com.facebook.AccessToken;
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.solnolix.android.data.DataModule;
import com.solnolix.android.data.model.Profile;
import com.solnolix.android.ui.CCLicensesActivity;
import com.solnolix.android.ui.LoginActivity;
import com.solnolix.android.ui.MainActivity;
import com.solnolix.android.ui.SettingsActivity;
import com.solnolix.android.ui.SettingsFragment;
import com.solnolix.android.ui.SplashActivity;
import com.solnolix.android.util.Preferences;

import org.junit.Test;

import me.saket.bettermovementmethod.BetterLinkMovementMethod;

import host.AndroidHost;

import static com.solnolix.android.StartupTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {

    private Profile serverProfile() {
        return request(DataModule.getService().getProfile());
    }

    /** Scrolls the settings list to the row and taps it. */
    private void clickRow(Activity settings, int key, int title) {
        FragmentActivity activity = (FragmentActivity) settings;
        ((SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings_fragment))
                .scrollToPreference(app.getString(key));
        AndroidHost.idle(100);
        click(settings, app.getString(title));
    }

    @Test
    public void changedConsentReachesServerOnDone() {
        signIn();
        // Only the first consent is on, which the promo switch must reflect.
        Preferences.getInstance(app).setConsents(true, false, false);
        Activity settings = start(new Intent(app, SettingsActivity.class));
        SettingsFragment fragment = (SettingsFragment) ((FragmentActivity) settings).getSupportFragmentManager()
                .findFragmentById(R.id.settings_fragment);
        // The switches show what onboarding stored; logged out of Facebook, logout cannot be used.
        assertTrue(((SwitchPreferenceCompat) fragment.findPreference(app.getString(R.string.preference_promo_key))).isChecked());
        // With no Facebook login, the logout row is disabled.
        assertFalse(fragment.findPreference(app.getString(R.string.preference_account_logout_key)).isEnabled());
        clickRow(settings, R.string.preference_survey_key, R.string.preference_survey_title);
        // The tap stores the survey consent locally at once.
        assertTrue(Preferences.getInstance(app).getConsentSurvey());
        click(settings, app.getString(R.string.settings_done));
        assertTrue(settings.isFinishing());
        // Done must finish the screen; the server gets the survey consent later, so it is polled.
        assertTrue(AndroidHost.waitFor(() -> serverProfile().surveyConsentAt != null, 20000));
        Profile profile = serverProfile();
        assertNotNull(profile.promoConsentAt);
        // Promo stays set and personalization unset on the server.
        assertNull(profile.personalizationConsentAt);
    }

    @Test
    public void logoutFromProfileEndsOnLoginScreen() {
        StartupTest.facebookLogin("5005");
        // The Facebook login is linked to the signed-in user, whose uid is kept for the last
        // check.
        String uid = StartupTest.linkFacebook(this, signIn()).getUid();
        Preferences.getInstance(app).setOnboardingComplete(true);
        grantLocationPermission();
        Activity main = start(new Intent(app, MainActivity.class));
        ((BottomNavigationView) main.findViewById(R.id.main_navigation)).setSelectedItemId(R.id.navigation_profile);
        click(main, app.getString(R.string.profile_link_settings));
        Activity settings = AndroidHost.follow(main, 20000);
        assertEquals(SettingsActivity.class, settings.getClass());

        clickRow(settings, R.string.preference_account_logout_key, R.string.preference_account_logout_title);
        // Logout goes through SplashActivity, which must then lead to LoginActivity.
        Activity splash = AndroidHost.follow(settings, 20000);
        assertEquals(SplashActivity.class, splash.getClass());
        Activity login = AndroidHost.follow(splash, 20000);
        assertEquals(LoginActivity.class, login.getClass());
        assertFalse(Preferences.getInstance(app).isOnboardingComplete());
        assertNull(AccessToken.getCurrentAccessToken());
        // Logout clears onboarding and the Facebook token, and the current user afterwards has a
        // different uid.
        assertFalse(uid.equals(FirebaseAuth.getInstance().getCurrentUser().getUid()));
    }

    @Test
    public void linkAndLicenceRowsOpenTheirScreens() {
        signIn();
        Activity settings = start(new Intent(app, SettingsActivity.class));
        clickRow(settings, R.string.preference_privacy_policy_key, R.string.preference_privacy_policy_title);
        // The privacy row starts a VIEW intent for the privacy URL.
        Intent tab = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals(app.getString(R.string.privacy_policy_url), tab.getDataString());
        clickRow(settings, R.string.preference_oss_licenses_key, R.string.preference_oss_licenses_title);
        // The OSS row must start OssLicensesMenuActivity.
        assertEquals(OssLicensesMenuActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        clickRow(settings, R.string.preference_cc_licenses_key, R.string.preference_cc_licenses_title);
        Activity licences = AndroidHost.follow(settings, 20000);
        assertEquals(CCLicensesActivity.class, licences.getClass());
        TextView content = licences.findViewById(R.id.content);
        URLSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), URLSpan.class);
        // The licence text must hold two URL spans, the first the CC BY 4.0 link.
        assertEquals(2, links.length);
        assertEquals("https://creativecommons.org/licenses/by/4.0/", links[0].getURL());
        // BetterLinkMovementMethod makes the spans tappable.
        assertTrue(content.getMovementMethod() instanceof BetterLinkMovementMethod);
    }
}
