/*
 * Robolectric tests of the profile tab, the recents list, interest editing, the chooser intents
 * and the profile error state, checked against the app's data service. Most tests sign in, may
 * create walk-ins through DataModule's service, then open MainActivity, wait for the daily and
 * welcome reward flags in Preferences and switch the bottom navigation to the profile. The helpers
 * find a view by its shown text by walking the view tree, scroll the profile RecyclerView until a
 * text appears, and tap the nearest clickable ancestor, idling the main looper after each tap.
 * Server state is read back with request(...) so the UI can be compared with what the service
 * returns.
 */
package com.solnolix.android;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.solnolix.android.data.DataModule;
import com.solnolix.android.data.model.Profile;
import com.solnolix.android.data.model.Walkin;
import com.solnolix.android.ui.InterestsActivity;
import com.solnolix.android.ui.LoginActivity;
import com.solnolix.android.ui.MainActivity;
import com.solnolix.android.ui.recents.RecentsActivity;
import com.solnolix.android.ui.recents.RecentsAdapter;
import com.solnolix.android.util.Preferences;

import org.joda.time.DateTime;
import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import host.AndroidHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestBase {

    /**
     * The first two ids are sent as walk-in places; the last two are interest ids sent to
     * updateProfile and compared with the uuids in profile.interests.
     */
    private static final String SYNTAGMA = "a3811a14-6270-436d-89ed-2e3bb7283798";
    private static final String KOLONAKI = "c1ca9d17-85ba-4fd1-ba05-7de5f95a919c";
    private static final String CULTURE = "8793275f-bac0-4b4c-be24-27b48852f7aa";
    private static final String NIGHTLIFE = "d27bcc50-1403-496e-8a01-05e90edba870";

    @Test
    public void profileShowsServerNumbersAndLoginOpensLogin() {
        signIn();
        walkIn();
        Activity main = openProfile();
        Profile profile = request(DataModule.getService().getProfile());
        // The two walk-ins from walkIn() must make the server's count exactly 2.
        assertEquals(2, profile.walkinCount);
        assertTrue(AndroidHost.waitFor(() -> {
            // Idling 500 ms inside the condition lets posted UI work run between checks; the views
            // must then show 2 walk-ins and the server profile's rewards and points.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return text(main, R.id.walkins).equals("2")
                    && text(main, R.id.rewards).equals(String.valueOf(profile.rewardCount))
                    && text(main, R.id.points).equals(String.valueOf(profile.points));
        }, 20000));
        // Tapping Log in must start LoginActivity.
        tap(main, "Log in");
        assertEquals(LoginActivity.class, AndroidHost.follow(main, 20000).getClass());
    }

    @Test
    public void recentsShowWalkinsAndOpenTheRecentsList() {
        signIn();
        walkIn();
        Activity main = openProfile();
        // Kolonaki was walked in second, so its row is on the profile; tapping it must open
        // RecentsActivity.
        tap(main, "Kolonaki Square Café");
        Activity recents = AndroidHost.follow(main, 20000);
        assertEquals(RecentsActivity.class, recents.getClass());
        RecyclerView list = recents.findViewById(R.id.recycler);
        // Three rows: one day header, then both walk-ins, newest first, so Kolonaki comes before
        // Syntagma.
        assertTrue(AndroidHost.waitFor(() -> list.getAdapter().getItemCount() == 3, 20000));
        List<Object> rows = ((RecentsAdapter) list.getAdapter()).getItems();
        assertTrue(rows.get(0) instanceof String);
        assertEquals("Kolonaki Square Café", ((Walkin) rows.get(1)).poi.title);
        assertEquals("Syntagma Square", ((Walkin) rows.get(2)).poi.title);
        FragmentActivity activity = (FragmentActivity) recents;
        // Tapping these texts on the recents screen must add the fragments tagged coupon_detail
        // and survey.
        tap(recents, "Fresh juice");
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("coupon_detail"));
        tap(recents, "Answer survey");
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("survey"));
    }

    @Test
    public void savedInterestsReachTheServerAndTheProfile() {
        signIn();
        // The server starts with Culture alone, so the editor must show it checked and the saved
        // list must keep it first.
        request(DataModule.getService().updateProfile(Collections.singletonList(CULTURE)));
        Activity main = openProfile();
        tap(main, "Edit");
        Activity interests = AndroidHost.follow(main, 20000);
        assertEquals(InterestsActivity.class, interests.getClass());
        // The Nightlife row being shown means the interest list has loaded.
        assertTrue(AndroidHost.waitFor(() -> find(interests, "Nightlife") != null, 20000));
        assertTrue(((CheckBox) find(interests, "Culture")).isChecked());
        tap(interests, "Nightlife");
        tap(interests, "Save");
        // Save must finish InterestsActivity; the server profile is read only after that, and must
        // list Culture then Nightlife in that order.
        assertTrue(AndroidHost.waitFor(interests::isFinishing, 20000));
        Profile profile = request(DataModule.getService().getProfile());
        assertEquals(CULTURE, profile.interests.get(0).uuid);
        assertEquals(NIGHTLIFE, profile.interests.get(1).uuid);
        // The result is handed to main by hand with receiveResult; the profile must then show
        // Nightlife, found by scrolling.
        shadowOf(main).receiveResult(interests.getIntent(), Activity.RESULT_OK, null);
        assertTrue(AndroidHost.waitFor(() -> show(main, "Nightlife") != null, 20000));
    }

    @Test
    public void inviteFeedbackAndDeleteGoThroughTheChooser() throws Exception {
        // The system's chooser, which every device has.
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        // Registering a chooser activity with a default ACTION_CHOOSER filter lets the package
        // manager resolve chooser intents under Robolectric.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chooser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chooser, filter);
        signIn();
        Activity main = openProfile();
        tap(main, "Invite a friend");
        // chosen() takes the started chooser and returns the intent wrapped in it.
        Intent invite = chosen();
        assertEquals(Intent.ACTION_SEND, invite.getAction());
        assertEquals(app.getString(R.string.invite_friend_message), invite.getStringExtra(Intent.EXTRA_TEXT));
        tap(main, "Send feedback");
        Intent feedback = chosen();
        // Feedback goes to a bare mailto: URI with a subject built from the user id.
        assertEquals("mailto:", feedback.getDataString());
        assertEquals(app.getString(R.string.feedback_subject, com.solnolix.android.util.AuthHelper.getUserId()),
                feedback.getStringExtra(Intent.EXTRA_SUBJECT));
        tap(main, "Delete my profile");
        // Delete also goes through the chooser, with the deletion request as text.
        assertEquals(app.getString(R.string.delete_profile_body), chosen().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void profileThatCannotLoadOffersARetry() {
        signIn();
        Activity main = openMain();
        // Signing out after MainActivity is up makes the profile load fail, so the error title
        // must appear.
        FirebaseAuth.getInstance().signOut();
        ((BottomNavigationView) main.findViewById(R.id.main_navigation)).setSelectedItemId(R.id.navigation_profile);
        assertTrue(AndroidHost.waitFor(() -> find(main, app.getString(R.string.profile_error_title)) != null, 20000));
        // Signing in again before tapping the retry action lets the reload work; the Check-ins
        // text marks the loaded profile.
        signIn();
        tap(main, app.getString(R.string.profile_error_action));
        assertTrue(AndroidHost.waitFor(() -> find(main, "Check-ins") != null, 20000));
    }

    @Test
    public void recentsStartAHeaderForEachDay() {
        // Noon keeps today plus one hour (13:00) and today on the same day, and yesterday on
        // another, whatever hour the test runs at.
        DateTime today = DateTime.now().withTime(12, 0, 0, 0);
        List<Walkin> walkins = Arrays.asList(walkin(today.plusHours(1)), walkin(today), walkin(today.minusDays(1)));
        RecentsAdapter adapter = new RecentsAdapter(app);
        adapter.setData(walkins);
        List<Object> rows = adapter.getItems();
        // Five rows: header, the 13:00 walk-in, the 12:00 walk-in, yesterday's header, yesterday's
        // walk-in.
        assertEquals(5, rows.size());
        assertTrue(rows.get(0) instanceof String);
        assertEquals(walkins.get(1), rows.get(2));
        assertTrue(rows.get(3) instanceof String);
        // The two headers must differ, one per day.
        assertTrue(!rows.get(0).equals(rows.get(3)));
    }

    private static Walkin walkin(DateTime created) {
        // Only created is set, as the header test needs nothing else.
        Walkin walkin = new Walkin();
        walkin.created = created;
        return walkin;
    }

    /** Walks in at a place with a survey, then at one that gives a coupon. */
    private void walkIn() {
        request(DataModule.getService().newWalkin(SYNTAGMA, "MANUAL"));
        request(DataModule.getService().newWalkin(KOLONAKI, "MANUAL"));
    }

    /** Opens the app, then the profile. */
    private Activity openProfile() {
        Activity main = openMain();
        ((BottomNavigationView) main.findViewById(R.id.main_navigation)).setSelectedItemId(R.id.navigation_profile);
        // The profile counts as loaded once its list adapter has any item.
        assertTrue(AndroidHost.waitFor(() -> profileList(main).getAdapter().getItemCount() > 0, 20000));
        return main;
    }

    /** Opens the app once its daily and welcome rewards have come (they change the numbers). */
    private Activity openMain() {
        Activity main = start(new Intent(app, MainActivity.class));
        assertTrue(AndroidHost.waitFor(() -> Preferences.getInstance(app).hasReceivedDailyReward()
                && Preferences.getInstance(app).hasReceivedWelcomeReward(), 20000));
        return main;
    }

    private static RecyclerView profileList(Activity main) {
        // The profile tab must have been selected first; otherwise the lookup gives null and
        // getView throws.
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("profile").getView().findViewById(R.id.recycler);
    }

    /** The intent the app handed to the system chooser. */
    private Intent chosen() {
        // Each call takes the next started activity from the shadow application, so taps and
        // chosen() calls must come in the same order.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
        return intent.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static String text(Activity activity, int id) {
        // The id must belong to a TextView, or the cast throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** The shown view with this text. */
    private static View find(View view, String text) {
        // A view that is not shown is skipped with its whole subtree, so rows off screen are not
        // found.
        if (!view.isShown()) {
            return null;
        }
        // contentEquals accepts any CharSequence, spanned text included, and needs the whole text
        // to match, not a part.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Depth first: the first match in child order wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls the profile down, as a person would, until the text shows. */
    private static View show(Activity main, String text) {
        RecyclerView list = profileList(main);
        // Scrolls one position at a time from the top until the text is shown or every position
        // has been tried; idle(0) lets the list lay out the new rows.
        for (int i = 0; find(main, text) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AndroidHost.idle(0);
        }
        // Null if the text never showed.
        return find(main, text);
    }

    /** Taps the shown text: on it, or on the row around it that takes taps. */
    private static void tap(Activity activity, String text) {
        // Only on MainActivity is the profile list scrolled; other screens are searched as they
        // are.
        View view = activity instanceof MainActivity ? show(activity, text) : find(activity, text);
        // The text is the failure message, so a missing view names what was sought.
        assertNotNull(text, view);
        // Climbs to the first clickable parent, so a label inside a tappable row passes the tap to
        // the row.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AndroidHost.idle(0);
    }
}
