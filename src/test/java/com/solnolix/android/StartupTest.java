/*
 * Robolectric tests that walk the app's first screens, from the launcher through login, onboarding
 * and the location permission check to the main screen, against the signed-in Firebase user and
 * the backend reached through DataModule. Facebook login is simulated by setting the SDK's current
 * access token and profile, which the login screen reacts to, while linkFacebook does the Firebase
 * side of that link directly. Screens are followed with AndroidHost.follow and driven by tapping
 * views found by id or by their visible text. FirebaseAuth's current user, Preferences and
 * WorkManager's unique work carry state between the steps of each test, so the order of calls
 * inside a test matters.
 */
package com.solnolix.android;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.iid.FirebaseInstanceId;
import com.solnolix.android.data.DataModule;
import com.solnolix.android.data.model.Profile;
import com.solnolix.android.service.work.FcmTokenWorker;
import com.solnolix.android.ui.LoginActivity;
import com.solnolix.android.ui.MainActivity;
import com.solnolix.android.ui.PermissionCheckActivity;
import com.solnolix.android.ui.WelcomeActivity;
import com.solnolix.android.util.AuthHelper;
import com.solnolix.android.util.FcmTokenHelper;
import com.solnolix.android.util.Preferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import host.AndroidHost;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartupTest extends AppTestBase {

    /**
     * The one permission these screens request. Tests compare it with Robolectric's record of the
     * last permission request, and pass it back as the permission list of a result delivered by
     * hand.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};

    /** What Facebook's login screen hands the app when the person logs in with the given account. */
    static void facebookLogin(String facebookId) {
        // The token and its data access both expire one hour (3,600,000 ms) from now, and the
        // token was last refreshed now, so the SDK sees a live token. The token string is
        // "fb-token-" plus the id, for example "fb-token-1001".
        Date later = new Date(System.currentTimeMillis() + 3600_000L);
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-" + facebookId, FacebookSdk.getApplicationId(),
                facebookId, Collections.singleton("email"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                later, new Date(), later));
        // Setting the current profile as well gives the app a full name to take as the display
        // name; every caller gets the same name.
        com.facebook.Profile.setCurrentProfile(new com.facebook.Profile(facebookId, "Eleni", null, "Dimou", "Eleni Dimou", null));
    }

    /** Links the signed-in user to the current Facebook account, as the login screen does. */
    static FirebaseUser linkFacebook(AppTestBase test, FirebaseUser user) {
        // Reads the token that facebookLogin stored, so facebookLogin must run first; with no
        // current token, getToken is called on null and fails.
        String token = AccessToken.getCurrentAccessToken().getToken();
        // Tasks.await blocks until the link task finishes and rethrows its failure. Linking keeps
        // the uid of the user passed in, so callers can compare uids before and after.
        return test.call(() -> Tasks.await(user.linkWithCredential(FacebookAuthProvider.getCredential(token))).getUser());
    }

    /** The first view under root showing the text, or null. */
    static View find(View root, String text) {
        // contentEquals compares characters only, so a styled or spanned label still matches the
        // plain text passed in.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // The search is depth-first with children in index order, and the root is tested before
        // its children. The first match in that order wins, even when a later view shows the same
        // text.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row or button that shows the text, once it is on the screen. */
    static void click(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        // Polls for up to 20 seconds. On timeout the assertion message is the text itself, so a
        // failure names the label that never appeared.
        assertTrue(text, AndroidHost.waitFor(() -> find(root, text) != null, 20000));
        View view = find(root, text);
        // The matching TextView is often a label inside a clickable row or button, so the loop
        // climbs to the nearest clickable ancestor and taps that instead.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AndroidHost.idle(0);
    }

    /**
     * Fetches the profile from the backend through the app's service, so tests can check what the
     * server stored rather than what the screen shows.
     */
    Profile serverProfile() {
        return request(DataModule.getService().getProfile());
    }

    /**
     * Launching leads to the login screen. Skip must open Welcome, finish the login screen and
     * leave the user counted as not logged in.
     */
    @Test
    public void skipGoesOnToWelcome() {
        Activity login = AndroidHost.follow(launch(), 20000);
        login.findViewById(R.id.action_skip).performClick();
        Activity welcome = AndroidHost.follow(login, 20000);
        assertEquals(WelcomeActivity.class, welcome.getClass());
        assertTrue(login.isFinishing());
        assertFalse(AuthHelper.isLoggedIn());
    }

    @Test
    public void facebookResultLinksAnonymousUser() {
        Activity login = AndroidHost.follow(launch(), 20000);
        // The uid is taken before Facebook login and compared afterwards, which proves the
        // anonymous user was linked rather than replaced.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Setting the token alone must make the login screen move on to Welcome, as the next
        // follow shows.
        facebookLogin("1001");
        Activity welcome = AndroidHost.follow(login, 20000);
        assertEquals(WelcomeActivity.class, welcome.getClass());
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        assertEquals(uid, user.getUid());
        // Only a user linked to Facebook takes the Facebook profile's name.
        assertEquals("Eleni Dimou", user.getDisplayName());
        assertTrue(AuthHelper.isLoggedIn());
    }

    /** A returning person, onboarded on this device, logs in from the profile with an account another user owns. */
    @Test
    public void facebookAccountOfAnotherUserSignsInAsThatUser() {
        // Setup: the Facebook account first gets an owner by linking it to a freshly signed-in
        // user, whose uid is kept for the final check.
        facebookLogin("2002");
        String owner = linkFacebook(this, signIn()).getUid();
        // Both sessions are then cleared and a new anonymous user signs in, so the login below
        // starts from a different uid and with no Facebook token.
        AccessToken.setCurrentAccessToken(null);
        FirebaseAuth.getInstance().signOut();
        String anonymous = signIn().getUid();
        // With onboarding done, the login screen is started on its own. It must hand back
        // RESULT_OK and open no other screen, which the null next-started activity checks.
        Preferences.getInstance(app).setOnboardingComplete(true);

        Activity login = start(new Intent(app, LoginActivity.class));
        facebookLogin("2002");
        assertTrue(AndroidHost.waitFor(login::isFinishing, 20000));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertNull(shadowOf(app).getNextStartedActivity());
        // The current user must now be the account's owner, not the anonymous user who was signed
        // in when login began.
        String now = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals(owner, now);
        assertFalse(anonymous.equals(now));
    }

    @Test
    public void facebookLogoutUnlinksUser() {
        facebookLogin("4004");
        // While the user is linked, its display name follows the Facebook profile, which the next
        // assertion checks before logging out.
        FirebaseUser user = linkFacebook(this, signIn());
        assertEquals("Eleni Dimou", user.getDisplayName());
        start(new Intent(app, LoginActivity.class));
        // Logging out through the SDK while the login screen is open must produce the logged-out
        // toast.
        LoginManager.getInstance().logOut();
        AndroidHost.idle(200);
        assertEquals(app.getString(R.string.info_facebook_logged_out), ShadowToast.getTextOfLatestToast());
        // An unlinked user no longer takes the Facebook profile's name.
        com.facebook.Profile.setCurrentProfile(new com.facebook.Profile("4004", "Eleni", null, "Dimou", "Eleni Dimou", null));
        assertNull(user.getDisplayName());
    }

    @Test
    public void consentsAreSentOnStart() {
        signIn();
        FragmentActivity welcome = (FragmentActivity) start(new Intent(app, WelcomeActivity.class));
        // Welcome has three pages before the consent page, so Next is tapped on each page in turn.
        // currentPage is read again after each tap because the page on screen changes.
        for (int page = 0; page < 3; page++) {
            currentPage(welcome).getView().findViewById(R.id.action_next).performClick();
            AndroidHost.idle(0);
        }
        View consents = currentPage(welcome).getView();
        // Two switches are tapped and the survey consent is left alone. The local consents and the
        // server's timestamps below must agree: two consents set and the survey one unset.
        consents.findViewById(R.id.switch_promo).performClick();
        consents.findViewById(R.id.switch_personalization).performClick();
        consents.findViewById(R.id.action_start).performClick();

        assertArrayEquals(new boolean[] {true, false, true}, Preferences.getInstance(app).getConsents());
        assertTrue(Preferences.getInstance(app).isOnboardingComplete());
        // Starting also asks for the location permission, which Robolectric records without
        // showing a dialog.
        assertArrayEquals(LOCATION, shadowOf(welcome).getLastRequestedPermission().requestedPermissions);
        // Consents reach the server asynchronously, so the test polls until the promo timestamp
        // appears and only then reads the other two from a fresh profile.
        assertTrue(AndroidHost.waitFor(() -> serverProfile().promoConsentAt != null, 20000));
        Profile profile = serverProfile();
        assertNull(profile.surveyConsentAt);
        assertNotNull(profile.personalizationConsentAt);
    }

    /**
     * Several pages can be attached to the fragment manager at once, so the first resumed one is
     * taken as the page on screen. When none is resumed, the AssertionError fails the test at once
     * instead of causing a NullPointerException later.
     */
    private static Fragment currentPage(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isResumed()) {
                return fragment;
            }
        }
        throw new AssertionError("No page is shown.");
    }

    @Test
    public void onboardedUserGrantsPermissionAndReachesMain() {
        signIn();
        // With onboarding done but location not granted, launching leads to the permission check
        // rather than to Main.
        Preferences.getInstance(app).setOnboardingComplete(true);
        Activity check = AndroidHost.follow(launch(), 20000);
        assertEquals(PermissionCheckActivity.class, check.getClass());
        check.findViewById(R.id.action_request_permission).performClick();
        assertArrayEquals(LOCATION, shadowOf(check).getLastRequestedPermission().requestedPermissions);
        // Robolectric shows no permission dialog, so the test grants the permission in the shadow
        // first and then delivers the result by hand.
        grantLocationPermission();
        check.onRequestPermissionsResult(101, LOCATION, new int[] {PackageManager.PERMISSION_GRANTED});
        Activity main = AndroidHost.follow(check, 20000);
        assertEquals(MainActivity.class, main.getClass());
    }

    @Test
    public void deniedPermissionShowsSnackbarAndSettingsAfterDontAskAgain() {
        signIn();
        Activity check = start(new Intent(app, PermissionCheckActivity.class));
        // First denial while the system still allows a rationale: the screen must show the denied
        // message and must not yet offer the settings prompt.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION[0], true);
        check.onRequestPermissionsResult(101, LOCATION, new int[] {PackageManager.PERMISSION_DENIED});
        AndroidHost.idle(200);
        View root = check.getWindow().getDecorView();
        assertNotNull(find(root, app.getString(R.string.permission_location_denied)));
        assertNull(find(root, app.getString(R.string.permission_denied_settings_prompt)));

        // With no rationale allowed, as after "don't ask again", a second denial must offer a way
        // to the app's settings page.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION[0], false);
        check.onRequestPermissionsResult(101, LOCATION, new int[] {PackageManager.PERMISSION_DENIED});
        click(check, app.getString(R.string.permission_denied_settings_prompt));
        // The tap must start the system's app details screen for this package, with data
        // "package:" plus the package name, while the permission screen stays open behind it.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertFalse(check.isFinishing());
    }

    @Test
    public void deviceTokenIsRegisteredOnce() {
        // Launching enqueues the token work. Once it succeeds, the token must be stored under
        // "token" in the "fcm_token" preferences and marked as sent.
        Activity splash = launch();
        assertTrue(AndroidHost.waitFor(() -> tokenWork().getState() == WorkInfo.State.SUCCEEDED, 20000));
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        assertEquals(token, app.getSharedPreferences("fcm_token", 0).getString("token", null));
        assertTrue(FcmTokenHelper.getInstance(app).hasSentTokenToServer());

        // The next screen checks again and sends nothing.
        WorkInfo sent = tokenWork();
        AndroidHost.follow(splash, 20000);
        AndroidHost.idle(500);
        // An unchanged WorkInfo id after following the splash proves that no new unique work was
        // enqueued, since replacing the work would give a new id.
        assertEquals(sent.getId(), tokenWork().getId());
    }

    /**
     * Requires exactly one entry under FcmTokenWorker.WORK_NAME, so both duplicate work and no
     * work fail the test. The future's checked exceptions are wrapped, so callers, including
     * lambdas passed to waitFor, need no try block.
     */
    private WorkInfo tokenWork() {
        try {
            List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(FcmTokenWorker.WORK_NAME).get();
            assertEquals(1, work.size());
            return work.get(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
