/*
 * Robolectric tests of the main screen: the map fetches places around the placed device and a
 * marker tap opens the detail in the bottom sheet, a failed fetch offers retry, a walk-in
 * notification opens its place, fetched places are sorted by distance and cached, and the map
 * utilities format strings. Tests share the package-visible static helpers, which PoiListTest also
 * imports: placeDevice moves the device and waits until the app holds that location, await
 * advances the app's clock while polling a condition, and detailText reads text from whatever
 * fragment sits in the main sheet.
 */
package com.solnolix.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.solnolix.android.data.DataModule;
import com.solnolix.android.data.model.POI;
import com.solnolix.android.data.model.Walkin;
import com.solnolix.android.task.POIDistanceSortContinuation;
import com.solnolix.android.ui.MainActivity;
import com.solnolix.android.util.LocationUtils;
import com.solnolix.android.util.Notifications;
import com.solnolix.android.util.POICache;
import com.solnolix.android.util.maps.MapUtils;

import org.junit.Test;

import java.util.List;
import java.util.function.BooleanSupplier;

import host.AndroidHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {

    /**
     * Places the tests contribute to, walk in at and open; awaitMapFetch waits until both are in
     * POICache.
     */
    private static final String SYNTAGMA_SQUARE = "a3811a14-6270-436d-89ed-2e3bb7283798";
    private static final String KOLONAKI_CAFE = "c1ca9d17-85ba-4fd1-ba05-7de5f95a919c";

    @Test
    public void mapFetchesThePlacesInViewAndATapOpensTheirDetail() {
        signIn();
        grantLocationPermission();
        // Placing the device on the square makes the map open over it, with the square and the
        // nearby metro station in view.
        placeDevice(this, 37.9755, 23.7348);
        // The contribution and manual walk-in are made before the screen opens, so the card later
        // shows the claimed badge, hides check-in and shows live traffic.
        request(DataModule.getService().contribute(SYNTAGMA_SQUARE, "high", "short"));
        request(DataModule.getService().newWalkin(SYNTAGMA_SQUARE, "MANUAL"));
        FragmentActivity main = (FragmentActivity) start(new Intent(app, MainActivity.class));

        // At street level the square and the metro station on it are in view, each with a marker.
        MapView mapView = main.findViewById(R.id.map);
        GoogleMap map = map(mapView);
        // The tap is repeated inside await because the projection and markers may not be ready on
        // the first polls; each poll passes 50 of app time, taps again and checks the sheet's
        // title.
        await(() -> {
            Point metro = map.getProjection().toScreenLocation(new LatLng(37.9752, 23.7355));
            tap(mapView, metro.x, metro.y);
            return "Syntagma Metro Station".equals(detailText(main, R.id.title));
        });
        // Once the metro marker has answered, the map is loaded, so a single tap on the square is
        // enough before waiting for its title.
        Point square = map.getProjection().toScreenLocation(new LatLng(37.9755, 23.7348));
        tap(mapView, square.x, square.y);
        await(() -> "Syntagma Square".equals(detailText(main, R.id.title)));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED,
                BottomSheetBehavior.from(main.findViewById(R.id.main_sheet)).getState());
        // The card shows this user's visit and the live report.
        View detail = main.getSupportFragmentManager().findFragmentById(R.id.main_sheet).getView();
        // Claimed and hidden check-in follow from the walk-in made above; the traffic text comes
        // from the "high" contribution.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.claimed).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.action_poi_checkin).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.live_traffic).getVisibility());
        assertTrue(detailText(main, R.id.traffic).contains(main.getString(R.string.poi_traffic_value_high)));
    }

    @Test
    public void mapOffersRetryAfterAFailureAndTellsWhenNoPlaceIsInView() {
        // Not signed in yet: the request fails.
        grantLocationPermission();
        // These coordinates are far from every place, so after sign-in the map finds nothing in
        // view.
        placeDevice(this, 40.6401, 22.9444);
        FragmentActivity main = (FragmentActivity) start(new Intent(app, MainActivity.class));
        await(() -> main.getString(R.string.poi_map_empty_error).equals(snackbarText(main)));

        signIn();
        // The snackbar's action is the retry; now signed in, the fetch succeeds but returns no
        // places, so the empty-content text replaces the error.
        main.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        await(() -> main.getString(R.string.poi_map_empty_content).equals(snackbarText(main)));
    }

    @Test
    public void walkinNotificationOpensThatPlacesFullDetail() {
        signIn();
        grantLocationPermission();
        Walkin walkin = request(DataModule.getService().newWalkin(KOLONAKI_CAFE, "BACKGROUND"));
        // The notification is posted directly from a BACKGROUND walk-in, and its content intent is
        // started as the activity a tap would open.
        Notifications.notifyForWalkin(app, walkin);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        FragmentActivity main = (FragmentActivity) start(shadowOf(notification.contentIntent).getSavedIntent());

        await(() -> "Kolonaki Square Café".equals(detailText(main, R.id.title)));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED,
                BottomSheetBehavior.from(main.findViewById(R.id.main_sheet)).getState());
        View detail = main.getSupportFragmentManager().findFragmentById(R.id.main_sheet).getView();
        assertTrue(detailText(main, R.id.subtitle).startsWith("Café · "));
        assertEquals("10 points", detailText(main, R.id.points));
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.rewards)).getAdapter().getItemCount());
        // The detail carries its own map view, whose camera is expected at zoom 16 on the café's
        // position.
        GoogleMap liteMap = map(detail.findViewById(R.id.map));
        await(() -> liteMap.getCameraPosition().zoom == 16f);
        assertEquals(new LatLng(37.9779, 23.741), liteMap.getCameraPosition().target);
        // Waited on here so no fetch is still open when the test ends.
        awaitMapFetch();
    }

    @Test
    public void fetchedPlacesAreSortedByDistanceAndCached() {
        signIn();
        List<POI> pois = request(DataModule.getService().poisAll());
        Location here = new Location("test");
        here.setLatitude(37.9755);
        here.setLongitude(23.7348);
        // Tasks.forResult gives an already completed task, so then runs on this thread and returns
        // the list at once, nearest first from the square's coordinates.
        List<POI> sorted = new POIDistanceSortContinuation(here).then(Tasks.forResult(pois));
        assertEquals("Syntagma Square", sorted.get(0).title);
        assertEquals("Syntagma Metro Station", sorted.get(1).title);
        // Every returned place is expected in POICache afterwards; the title is the failure
        // message.
        for (POI poi : sorted) {
            assertNotNull(poi.title, POICache.getInstance().get(poi.uuid));
        }
    }

    @Test
    public void boundingBoxIsWestSouthEastNorthOfTheVisibleRegion() {
        LatLng nearLeft = new LatLng(37.97, 23.73);
        LatLng farRight = new LatLng(37.98, 23.74);
        // The VisibleRegion constructor takes nearLeft, nearRight, farLeft, farRight and bounds,
        // here null.
        VisibleRegion region = new VisibleRegion(nearLeft, new LatLng(37.97, 23.74),
                new LatLng(37.98, 23.73), farRight, null);
        // West is nearLeft's longitude 23.73, south its latitude 37.97, east farRight's longitude
        // 23.74, north its latitude 37.98.
        assertEquals("23.73,37.97,23.74,37.98", MapUtils.boundingBox(region));
        // A bare geo URI is rewritten as a query on 0,0 that carries the coordinates.
        assertEquals("geo:0,0?q=37.9755,23.7348", MapUtils.parse("geo:37.9755,23.7348"));
    }

    /**
     * Without a known location the map asks for all of Greece; waiting for its answer leaves no
     * request open when the test ends, to land in the next test's app.
     */
    private void awaitMapFetch() {
        // Both places must be cached, which happens only after the fetch has answered.
        await(() -> POICache.getInstance().get(SYNTAGMA_SQUARE) != null
                && POICache.getInstance().get(KOLONAKI_CAFE) != null);
    }

    /** Puts the device at the place and lets the app read it, as the permission screen does. */
    static void placeDevice(AppTestBase test, double latitude, double longitude) {
        test.moveTo(latitude, longitude);
        // The read of the moved location may complete later, so the helper waits until the app
        // reports one.
        LocationUtils.updateLastKnownLocation(test.app);
        await(() -> LocationUtils.hasLastKnownLocation(test.app));
    }

    /** Waits, while time passes for the app, until the condition holds. */
    static void await(BooleanSupplier condition) {
        // Each poll first passes 50 of app time, so posted work and delayed callbacks run between
        // checks; assertTrue fails the test if the condition does not hold within the 20000 limit.
        assertTrue(AndroidHost.waitFor(() -> {
            AndroidHost.pass(50);
            return condition.getAsBoolean();
        }, 20000));
    }

    private static GoogleMap map(MapView view) {
        // A one-element array lets the callback lambda store the map; the callback arrives later,
        // so await polls until it is set.
        GoogleMap[] map = new GoogleMap[1];
        view.getMapAsync(m -> map[0] = m);
        await(() -> map[0] != null);
        return map[0];
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 apart on the uptime clock, form a tap; both events
        // share the down time.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static String detailText(FragmentActivity main, int id) {
        Fragment detail = main.getSupportFragmentManager().findFragmentById(R.id.main_sheet);
        // Returns null when the sheet holds no fragment, the fragment has no view yet or the view
        // has no such id; callers compare with constant.equals, so null just keeps await polling.
        View view = detail == null || detail.getView() == null ? null : detail.getView().findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    private static String snackbarText(FragmentActivity main) {
        // Null while no snackbar is showing.
        TextView text = main.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
