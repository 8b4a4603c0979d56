package com.solnolix.android;

import android.content.Intent;
import android.location.Location;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.material.textfield.TextInputLayout;
import com.solnolix.android.data.DataModule;
import com.solnolix.android.data.event.POISelectedEvent;
import com.solnolix.android.data.model.ErrorResponse;
import com.solnolix.android.data.model.POI;
import com.solnolix.android.service.work.ContributionWorker;
import com.solnolix.android.service.work.SuggestionWorker;
import com.solnolix.android.ui.MainActivity;
import com.solnolix.android.util.Contributions;
import com.solnolix.android.util.LocationUtils;
import com.solnolix.android.util.Preferences;
import com.solnolix.android.util.WalkinHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import host.AndroidHost;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Contribute, suggest and check in from the place detail that the main screen shows, with the
 * device placed through the location stand-in and the answers from the backend replacement.
 */
public class PlaceActionsTest extends AppTestBase {

    /** Radius 80 m, contributions on (5 points), walk-ins once, unlocks a survey. */
    private static final String SQUARE = "a3811a14-6270-436d-89ed-2e3bb7283798";
    /** Radius 60 m, contributions on, 2 h between walk-ins. */
    private static final String METRO = "2893cbec-7566-471f-b514-3decf0371247";
    /** Radius 150 m, no contributions. */
    private static final String GARDEN = "91385507-b1c1-4425-962f-3563fd71375f";
    /** Radius 40 m, unlocks a reward on the first walk-in. */
    private static final String CAFE = "c1ca9d17-85ba-4fd1-ba05-7de5f95a919c";

    private FragmentActivity main;

    @Before
    public void setUpDevice() {
        signIn();
        grantLocationPermission();
    }

    @Test
    public void contributeNearIsRecordedAndPointsShown() {
        POI poi = placeDeviceNear(METRO, 20);
        Fragment detail = openDetail(poi);
        click(detail, R.id.action_contribute);
        DialogFragment dialog = dialog("poi_contribution");
        ((SeekBar) dialog.requireView().findViewById(R.id.traffic_seekbar)).setProgress(4);
        ((SeekBar) dialog.requireView().findViewById(R.id.queue_seekbar)).setProgress(2);
        click(dialog, R.id.action_submit);

        String points = app.getString(R.string.poi_contribution_info_points, poi.contributionsPoints);
        assertTrue(AndroidHost.waitFor(() -> points.equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 20000));
        POI recorded = request(DataModule.getService().poi(METRO));
        assertEquals("high", recorded.lastContribution.traffic);
        assertEquals("short", recorded.lastContribution.queue);
        // The detail fetched the place again and shows its live traffic.
        TextView traffic = detail.requireView().findViewById(R.id.traffic);
        String high = Contributions.getLocalisedTraffic(app, "high");
        assertTrue(AndroidHost.waitFor(() -> traffic.isShown() && high.equals(traffic.getText().toString()), 20000));
        assertTrue(detail.requireView().findViewById(R.id.traffic_bar_high).isActivated());

        // A later, lower report leaves only the bars up to its own level.
        click(detail, R.id.action_contribute);
        dialog = dialog("poi_contribution");
        ((SeekBar) dialog.requireView().findViewById(R.id.traffic_seekbar)).setProgress(2);
        click(dialog, R.id.action_submit);
        String low = Contributions.getLocalisedTraffic(app, "low");
        assertTrue(AndroidHost.waitFor(() -> low.equals(traffic.getText().toString()), 20000));
        assertTrue(detail.requireView().findViewById(R.id.traffic_bar_low).isActivated());
        assertFalse(detail.requireView().findViewById(R.id.traffic_bar_average).isActivated());
        assertFalse(detail.requireView().findViewById(R.id.traffic_bar_high).isActivated());
    }

    @Test
    public void failureOutsideTheErrorFormatKeepsTheServersText() {
        // A list of messages, as a server's validation error may send, is no ErrorResponse.
        Exception error = ErrorResponse.getError(Response.error(400, ResponseBody.create("[\"Too many reports.\"]", MediaType.get("application/json"))));
        assertEquals("Request failed with status code 400. [\"Too many reports.\"]", error.getMessage());
    }

    @Test
    public void contributeTooFarOrNotTakenWarnsAndSendsNothing() {
        // 1.7 times the radius: too far to contribute (though near enough to check in).
        Fragment detail = openDetail(placeDeviceNear(METRO, 60 * 1.7));
        click(detail, R.id.action_contribute);
        assertEquals(app.getString(R.string.poi_contribution_warn_outside_radius), ShadowToast.getTextOfLatestToast());
        // The garden takes no contributions, even from its centre.
        detail = openDetail(placeDeviceNear(GARDEN, 0));
        click(detail, R.id.action_contribute);
        assertEquals(app.getString(R.string.poi_contribution_warn_not_enabled), ShadowToast.getTextOfLatestToast());

        assertNull(main.getSupportFragmentManager().findFragmentByTag("poi_contribution"));
        assertTrue(works(ContributionWorker.class).isEmpty());
    }

    @Test
    public void suggestOtherNeedsNotes() {
        Fragment detail = openDetail(placeDeviceNear(SQUARE, 0));
        click(detail, R.id.action_suggest);
        DialogFragment dialog = dialog("poi_suggestion");
        click(dialog, R.id.suggestion_other);
        click(dialog, R.id.action_submit);
        EditText notes = dialog.requireView().findViewById(R.id.notes);
        TextInputLayout notesContainer = dialog.requireView().findViewById(R.id.notes_container);
        assertEquals(app.getString(R.string.poi_suggestion_error_empty), String.valueOf(notesContainer.getError()));
        assertTrue(dialog.isAdded());

        notes.setText("The square is closed for works.");
        click(dialog, R.id.action_submit);
        assertFalse(dialog.isAdded());
        // The worker succeeds only when the server accepted the suggestion.
        assertTrue(AndroidHost.waitFor(() -> works(SuggestionWorker.class).contains(WorkInfo.State.SUCCEEDED), 20000));
    }

    @Test
    public void checkinShowsTheWalkinDialogAndWhatItUnlocked() {
        POI cafe = placeDeviceNear(CAFE, 10);
        DialogFragment walkin = checkin(openDetail(cafe));
        TextView points = walkin.requireView().findViewById(R.id.points);
        TextView message = walkin.requireView().findViewById(R.id.message);
        assertEquals(app.getString(R.string.dialog_walkin_points, cafe.points), points.getText().toString());
        assertTrue(message.getText().toString().startsWith("Welcome to " + cafe.title));
        assertEquals("MANUAL", request(DataModule.getService().getWalkins()).get(0).type);
        // "Show" opens the coupon the walk-in unlocked.
        click(walkin, R.id.action_show);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("coupon_detail"));

        // The square's walk-in unlocks a survey: "win more" shows it.
        walkin = checkin(openDetail(placeDeviceNear(SQUARE, 10)));
        click(walkin, R.id.action_win_more);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("survey"));
    }

    @Test
    public void walkinElsewhereLeavesTheDetailOnItsPlace() {
        POI metro = placeDeviceNear(METRO, 10);
        Fragment detail = openDetail(metro);
        // A walk-in at the café while the detail is open, as the geofence makes it.
        WalkinHelper.onSuccess(main, request(DataModule.getService().newWalkin(CAFE, "BACKGROUND")));
        AndroidHost.idle(0);
        assertEquals(metro.title, ((TextView) detail.requireView().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void checkinNeedsTwiceTheRadius() {
        // 2.3 times the radius is too far.
        Fragment detail = openDetail(placeDeviceNear(METRO, 60 * 2.3));
        click(detail, R.id.action_poi_checkin);
        assertEquals(app.getString(R.string.warn_checkin_not_nearby), ShadowToast.getTextOfLatestToast());
        assertTrue(request(DataModule.getService().getWalkins()).isEmpty());
        // 1.7 times is near enough.
        placeDeviceNear(METRO, 60 * 1.7);
        checkin(detail);
    }

    @Test
    public void secondCheckinShowsServerDetail() {
        POI poi = placeDeviceNear(METRO, 10);
        // The first check-in was made before this detail was loaded.
        request(DataModule.getService().newWalkin(METRO, "MANUAL"));
        Fragment detail = openDetail(poi);
        click(detail, R.id.action_poi_checkin);
        assertTrue(AndroidHost.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast())
                .startsWith("You checked in at " + poi.title + " recently."), 20000));
        assertEquals(1, request(DataModule.getService().getWalkins()).size());
    }

    @Test
    public void rewardsTabShownAgainHasTheCheckinsPoints() {
        POI cafe = placeDeviceNear(CAFE, 10);
        openDetail(cafe);
        Preferences preferences = Preferences.getInstance(app);
        assertTrue(AndroidHost.waitFor(() -> preferences.hasReceivedDailyReward() && preferences.hasReceivedWelcomeReward(), 20000));
        int points = request(DataModule.getService().status()).points;
        RecyclerView rewards = RewardsTest.openRewards(main);
        assertTrue(AndroidHost.waitFor(() -> RewardsTest.pointsShown(rewards, points), 20000));

        main.findViewById(R.id.navigation_map).performClick();
        checkin(openDetail(cafe)).dismiss();
        RecyclerView again = RewardsTest.openRewards(main);
        assertTrue(AndroidHost.waitFor(() -> RewardsTest.pointsShown(again, points + cafe.points), 20000));
    }

    // ------------------------------------------------------------------ helpers

    /** Puts the device the given distance north of the place, and returns the place. */
    private POI placeDeviceNear(String uuid, double meters) {
        POI poi = request(DataModule.getService().poi(uuid));
        Location at = poi.location.getLocation();
        moveTo(at.getLatitude() + meters / 111195.0, at.getLongitude());
        LocationUtils.updateLastKnownLocation(app);
        assertTrue(AndroidHost.waitFor(() -> LocationUtils.getLastKnownLocation(app) != null
                && Math.abs(LocationUtils.getLastKnownLocation(app).distanceTo(at) - meters) < 1, 20000));
        return poi;
    }

    /** Opens the main screen on the place, or selects the place on the open one. */
    private Fragment openDetail(POI poi) {
        if (main == null) {
            main = (FragmentActivity) start(new Intent(app, MainActivity.class).putExtra("poi", Parcels.wrap(poi)));
        } else {
            EventBus.getDefault().post(new POISelectedEvent(poi));
        }
        AndroidHost.idle(500);
        Fragment detail = main.getSupportFragmentManager().findFragmentByTag("poi_detail");
        assertNotNull(detail);
        return detail;
    }

    /** Checks in at the detail's place and returns the walk-in dialog the main screen shows. */
    private DialogFragment checkin(Fragment detail) {
        click(detail, R.id.action_poi_checkin);
        assertTrue(AndroidHost.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("walkin") != null, 20000));
        return dialog("walkin");
    }

    private DialogFragment dialog(String tag) {
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        return dialog;
    }

    private static void click(Fragment fragment, int id) {
        fragment.requireView().findViewById(id).performClick();
        AndroidHost.idle(0);
    }

    /** The states of the work the app enqueued for the worker. */
    private List<WorkInfo.State> works(Class<?> worker) {
        List<WorkInfo.State> states = new ArrayList<>();
        for (WorkInfo info : call(() -> WorkManager.getInstance(app).getWorkInfosByTag(worker.getName()).get())) {
            states.add(info.getState());
        }
        return states;
    }
}
