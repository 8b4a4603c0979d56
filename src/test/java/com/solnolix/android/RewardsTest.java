/*
 * Robolectric tests of the rewards tab, reward purchases, and the daily and welcome rewards asked
 * for when MainActivity starts, checked against the data service. openMain marks onboarding done
 * and grants location before launching, and openMainWithRewardsDone also waits for both reward
 * flags in Preferences. openRewards taps the rewards navigation item and waits for the list; its
 * items are read from the ListDelegationAdapter, and rows are reached by scrolling to their
 * position. Detail sheets are looked up by fragment tag after idling, and a purchase is confirmed
 * through the positive button of the child dialog tagged purchase. Refusals are counted from
 * MainActivity's log entries in ShadowLog.
 */
package com.solnolix.android;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;
import com.solnolix.android.data.DataModule;
import com.solnolix.android.data.model.Coupon;
import com.solnolix.android.data.model.Reward;
import com.solnolix.android.data.model.Status;
import com.solnolix.android.ui.MainActivity;
import com.solnolix.android.util.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import host.AndroidHost;
import timber.log.Timber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RewardsTest extends AppTestBase {

    private static final String ACROPOLIS_MUSEUM = "c381badf-8a6e-4295-96ef-ff7b2a4ec60b";
    private static final String FRESH_JUICE = "13ec6314-7851-4efa-bbb9-804ec978858e";

    /** An onboarded user with location permission opens the app, which lands on the main screen. */
    static FragmentActivity openMain(AppTestBase test) {
        // Both are set before launch; the followed activity must then be MainActivity.
        test.grantLocationPermission();
        Preferences.getInstance(test.app).setOnboardingComplete(true);
        FragmentActivity main = (FragmentActivity) AndroidHost.follow(test.launch(), 20000);
        assertEquals(MainActivity.class, main.getClass());
        return main;
    }

    private FragmentActivity openMainWithRewardsDone() {
        FragmentActivity main = openMain(this);
        Preferences preferences = Preferences.getInstance(app);
        // Waiting for both flags keeps the start rewards from changing the numbers a test reads
        // afterwards.
        assertTrue(AndroidHost.waitFor(() -> preferences.hasReceivedDailyReward() && preferences.hasReceivedWelcomeReward(), 20000));
        return main;
    }

    private void walkIn(String poi) {
        request(DataModule.getService().newWalkin(poi, "MANUAL"));
    }

    /** Taps the rewards item of the bottom navigation and waits for the list. */
    static RecyclerView openRewards(FragmentActivity main) {
        main.findViewById(R.id.navigation_rewards).performClick();
        // requireView throws if the rewards fragment has no view yet.
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("rewards").requireView().findViewById(R.id.recycler);
        // The adapter can still be null at first, so both it and a non-empty count are checked.
        assertTrue(AndroidHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 20000));
        return list;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> items(RecyclerView list) {
        // The adapter must be a ListDelegationAdapter over a List<Object>, which mixes the points
        // item, section headings, coupons and rewards.
        return ((ListDelegationAdapter<List<Object>>) list.getAdapter()).getItems();
    }

    /** Scrolls the list to the item as a person would and returns its row. */
    private static View row(RecyclerView list, int position) {
        // Scrolling first makes the row bound; findViewHolderForAdapterPosition gives null for a
        // position with no bound row.
        list.scrollToPosition(position);
        AndroidHost.idle(0);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View rewardRow(RecyclerView list, String title) {
        List<Object> items = items(list);
        for (int i = 0; i < items.size(); i++) {
            // Only Reward items match, so a coupon carrying the same reward title is passed over.
            if (items.get(i) instanceof Reward && ((Reward) items.get(i)).title.equals(title)) {
                return row(list, i);
            }
        }
        throw new AssertionError("No reward " + title);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static DialogFragment sheet(FragmentActivity main, String tag) {
        // Idling first lets a pending fragment transaction commit, so the sheet can be found by
        // its tag.
        AndroidHost.idle(0);
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static boolean pointsShown(RecyclerView list, int points) {
        // Row 0 holds the balance in its title view.
        return text(row(list, 0), R.id.title).equals(String.valueOf(points));
    }

    @Test
    public void listShowsTheServersPointsCouponsAndRewardsAndOpensTheirDetails() {
        signIn();
        walkIn(ACROPOLIS_MUSEUM);
        FragmentActivity main = openMainWithRewardsDone();
        RecyclerView list = openRewards(main);
        Status status = request(DataModule.getService().status());
        // After the walk-in and the start rewards the server must hold 60 points.
        assertEquals(60, status.points);

        // Expected order: balance, coupons heading, each coupon's reward title, rewards heading,
        // each reward title.
        List<String> expected = new ArrayList<>();
        expected.add(String.valueOf(status.points));
        expected.add(app.getString(R.string.coupon_section_coupons));
        for (Coupon coupon : status.coupons) {
            expected.add(coupon.reward.title);
        }
        expected.add(app.getString(R.string.coupon_section_rewards));
        for (Reward reward : status.rewards) {
            expected.add(reward.title);
        }
        assertTrue(AndroidHost.waitFor(() -> pointsShown(list, 60), 20000));
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // Rows that have a text view are read from it, the others from their title view.
            shown.add(text(row, row.findViewById(R.id.text) != null ? R.id.text : R.id.title));
        }
        assertEquals(expected, shown);

        // A reward opens its detail with the user's points; a coupon its coupon detail.
        rewardRow(list, "Museum ticket discount").performClick();
        DialogFragment reward = sheet(main, "reward_detail");
        // The sheet gets the balance as its points argument.
        assertEquals(60, reward.requireArguments().getInt("points"));
        assertEquals("Museum ticket discount", text(reward.requireView(), R.id.title));
        reward.dismiss();
        // Position 2 is the first coupon: 0 is the balance and 1 the coupons heading.
        row(list, 2).performClick();
        View coupon = sheet(main, "coupon_detail").requireView();
        assertEquals(status.coupons.get(0).code, text(coupon, R.id.code));
    }

    @Test
    public void statusThatComesWhileTheAppIsAwayIsShownOnReturn() {
        signIn();
        grantLocationPermission();
        Preferences.getInstance(app).setOnboardingComplete(true);
        // The controller lets the test drive MainActivity's lifecycle by hand.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.navigation_rewards).performClick();
        RecyclerView list = controller.get().getSupportFragmentManager().findFragmentByTag("rewards").requireView().findViewById(R.id.recycler);
        // Single main-looper tasks run, at most 1000, only until an adapter exists, leaving later
        // work pending when the activity pauses.
        for (int i = 0; i < 1000 && list.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The app goes to the background while the status request runs, and comes back.
        controller.pause().stop();
        // One second passes while the activity is stopped.
        AndroidHost.idle(1000);
        controller.start().resume();
        // After resume the list must be shown and filled.
        assertTrue(AndroidHost.waitFor(() -> list.isShown() && list.getAdapter().getItemCount() > 0, 20000));
        // Takes the activity down to destroy after the check.
        controller.pause().stop().destroy();
    }

    @Test
    public void purchaseWithEnoughPointsReturnsACouponAndLowersTheBalance() {
        signIn();
        walkIn(ACROPOLIS_MUSEUM);
        FragmentActivity main = openMainWithRewardsDone();
        RecyclerView list = openRewards(main);

        // 60 points: the ticket (200) cannot be bought, the coffee (50) can.
        rewardRow(list, "Museum ticket discount").performClick();
        DialogFragment ticket = sheet(main, "reward_detail");
        // At 60 of 200 points the buy button is off and the points warning shows.
        assertFalse(ticket.requireView().findViewById(R.id.action_buy).isEnabled());
        assertEquals(View.VISIBLE, ticket.requireView().findViewById(R.id.warn_points).getVisibility());
        ticket.dismiss();
        // A reward that is not for sale cannot be bought at any balance.
        rewardRow(list, "Concert pass").performClick();
        DialogFragment pass = sheet(main, "reward_detail");
        assertFalse(pass.requireView().findViewById(R.id.action_buy).isEnabled());
        // The not-for-sale reward shows the not-available status.
        assertEquals(app.getString(R.string.reward_not_available), text(pass.requireView(), R.id.status));
        pass.dismiss();

        rewardRow(list, "Free coffee").performClick();
        DialogFragment coffee = sheet(main, "reward_detail");
        View buy = coffee.requireView().findViewById(R.id.action_buy);
        assertTrue(buy.isEnabled());
        buy.performClick();
        // Buy opens a confirmation dialog whose positive button sends the purchase.
        confirm(coffee);

        TextView code = coffee.requireView().findViewById(R.id.code);
        // The code view becoming visible means a coupon came back.
        assertTrue(AndroidHost.waitFor(() -> code.getVisibility() == View.VISIBLE, 20000));
        Status status = request(DataModule.getService().status());
        // 60 − 50 for the coffee leaves 10.
        assertEquals(10, status.points);
        assertEquals("Free coffee", status.coupons.get(0).reward.title);
        assertEquals(status.coupons.get(0).code, code.getText().toString());
        // Once bought, the buy button is gone from the sheet.
        assertEquals(View.GONE, buy.getVisibility());
        // The list refetched: the new balance and the new coupon.
        assertTrue(AndroidHost.waitFor(() -> pointsShown(list, 10), 20000));
        assertTrue(items(list).stream().anyMatch(item -> item instanceof Coupon && ((Coupon) item).reward.title.equals("Free coffee")));
    }

    @Test
    public void refusedPurchaseShowsTheServersDetail() {
        signIn();
        walkIn(ACROPOLIS_MUSEUM);
        FragmentActivity main = openMainWithRewardsDone();
        RecyclerView list = openRewards(main);
        rewardRow(list, "Free coffee").performClick();
        DialogFragment coffee = sheet(main, "reward_detail");
        // Meanwhile the points are spent elsewhere: 30 are left for a reward of 50.
        request(DataModule.getService().purchase(FRESH_JUICE));
        coffee.requireView().findViewById(R.id.action_buy).performClick();
        confirm(coffee);

        // The toast must show the server's detail word for word.
        String detail = "You need 50 points for this reward but you have 30.";
        assertTrue(AndroidHost.waitFor(() -> detail.equals(ShadowToast.getTextOfLatestToast()), 20000));
        // No code is shown after a refusal.
        assertEquals(View.GONE, coffee.requireView().findViewById(R.id.code).getVisibility());
        // The refused purchase leaves the balance at 30.
        assertEquals(30, request(DataModule.getService().status()).points);
    }

    private static void confirm(DialogFragment sheet) {
        // Idling lets the confirmation dialog be added before it is looked up in the sheet's child
        // fragments.
        AndroidHost.idle(0);
        DialogFragment confirmation = (DialogFragment) sheet.getChildFragmentManager().findFragmentByTag("purchase");
        ((androidx.appcompat.app.AlertDialog) confirmation.requireDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void dailyRewardIsAskedOncePerPeriod() {
        // A DebugTree sends Timber logs to android.util.Log with the calling class name as tag,
        // which ShadowLog records for logs().
        Timber.plant(new Timber.DebugTree());
        signIn();
        FragmentActivity main = openMainWithRewardsDone();
        // The first start asks for the daily reward and shows its 10 points, which the server then
        // holds.
        assertTrue(AndroidHost.screen(main).contains(app.getString(R.string.daily_reward_points, 10)));
        assertEquals(10, request(DataModule.getService().status()).points);

        // Opened again within the period: not asked.
        FragmentActivity again = openMain(this);
        // Two idle seconds give a second start time to ask, should it.
        AndroidHost.idle(2000);
        assertFalse(AndroidHost.screen(again).contains(app.getString(R.string.daily_reward_points, 10)));
        // No refusal logged: the reward was not asked for at all.
        assertEquals(0, logs("No daily reward"));

        // The device's period is over, the server's not yet: asked, refused quietly, nothing stored.
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong(app.getString(R.string.pref_key_daily_reward_expires), System.currentTimeMillis() - 1000).commit();
        FragmentActivity third = openMain(this);
        // Exactly one refusal with the already-taken reason must be logged.
        assertTrue(AndroidHost.waitFor(() -> logs("No daily reward: daily_reward_already_taken") == 1, 20000));
        // The refusal must not set the received flag.
        assertFalse(Preferences.getInstance(app).hasReceivedDailyReward());
        // The refusal leaves the activity open.
        assertFalse(third.isFinishing());
        // The balance stays at the 10 from the first start.
        assertEquals(10, request(DataModule.getService().status()).points);
    }

    /** How often MainActivity logged a refusal that starts so. */
    private static long logs(String start) {
        // Counts MainActivity's entries whose message begins with the prefix.
        return ShadowLog.getLogsForTag("MainActivity").stream().filter(log -> log.msg.startsWith(start)).count();
    }

    @Test
    public void welcomeCouponIsGivenOnceAndShown() {
        Timber.plant(new Timber.DebugTree());
        signIn();
        FragmentActivity main = openMainWithRewardsDone();
        Status status = request(DataModule.getService().status());
        // The welcome reward gives exactly one coupon.
        assertEquals(1, status.coupons.size());
        Coupon welcome = status.coupons.get(0);
        assertEquals("Welcome drink", welcome.reward.title);

        // The coupon detail: code, expiry text and the QR image from the server.
        View sheet = sheet(main, "welcome_reward").requireView();
        assertEquals(welcome.code, text(sheet, R.id.code));
        // The expiry text uses Joda's short date-time format of the coupon's expiry.
        assertEquals(app.getString(R.string.coupon_status_expires,
                org.joda.time.format.DateTimeFormat.shortDateTime().print(welcome.expires)), text(sheet, R.id.status));
        ImageView qr = sheet.findViewById(R.id.unlocked);
        // The QR image loads later and counts as in once it is a BitmapDrawable.
        assertTrue(AndroidHost.waitFor(() -> qr.getDrawable() instanceof android.graphics.drawable.BitmapDrawable, 20000));

        FragmentActivity again = openMain(this);
        AndroidHost.idle(2000);
        // A second start must show no welcome sheet, log no refusal and add no coupon.
        assertNull(again.getSupportFragmentManager().findFragmentByTag("welcome_reward"));
        assertEquals(0, logs("No welcome reward"));
        assertEquals(1, request(DataModule.getService().status()).coupons.size());
    }
}
