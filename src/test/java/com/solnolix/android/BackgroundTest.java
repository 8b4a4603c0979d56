package com.solnolix.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.gms.location.Geofence;
import com.solnolix.android.data.DataModule;
import com.solnolix.android.data.model.POI;
import com.solnolix.android.data.model.Walkin;
import com.solnolix.android.service.work.WalkinWorker;
import com.solnolix.android.ui.MainActivity;
import com.solnolix.android.util.LastKnownLocation;
import com.solnolix.android.util.LocationUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import host.AndroidHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Location updates, geofences and automatic walk-ins, with the device moved through the location
 * stand-in and time passed on Robolectric's clock.
 */
public class BackgroundTest extends AppTestBase {

    /** Radius 80 m, 60 s loitering delay, one walk-in only. */
    private static final String SQUARE = "a3811a14-6270-436d-89ed-2e3bb7283798";
    private static final double LAT = 37.9755;
    private static final double LON = 23.7348;

    private ActivityController<MainActivity> main;

    @Before
    public void setUpDevice() throws Exception {
        forgetLocation();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        // The application was created before the test base set the backend address.
        DataModule.init(app);
        signIn();
        grantLocationPermission();
    }

    @After
    public void forgetLocation() throws Exception {
        Field field = LocationUtils.class.getDeclaredField("LAST_KNOWN_LOCATION");
        field.setAccessible(true);
        field.set(null, null);
    }

    @Test
    public void openingMainRegistersNearbyPlacesAsGeofences() {
        moveTo(LAT, LON);
        openMain();
        Set<String> nearby = new HashSet<>();
        for (POI poi : request(DataModule.getService().pois(LAT, LON, 10000, 100))) {
            nearby.add(poi.uuid);
        }
        assertTrue(AndroidHost.waitFor(() -> geofences().equals(nearby), 20000));
    }

    @Test
    public void stayingPastLoiteringRecordsBackgroundWalkinAndNotifies() {
        moveTo(LAT, LON);
        openMain();
        assertTrue(AndroidHost.waitFor(() -> geofences().contains(SQUARE), 20000));
        main.pause().stop();
        // The square's loitering delay is 60 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        AndroidHost.runStartedServices();

        assertTrue(AndroidHost.waitFor(() -> notification() != null, 20000));
        List<Walkin> walkins = request(DataModule.getService().getWalkins());
        assertEquals(1, walkins.size());
        assertEquals("BACKGROUND", walkins.get(0).type);
        assertEquals(SQUARE, walkins.get(0).poi.uuid);

        // Tapping the notification opens the main screen on that place.
        Intent tap = shadowOf(notification().contentIntent).getSavedIntent();
        FragmentActivity opened = (FragmentActivity) start(tap);
        Fragment detail = opened.getSupportFragmentManager().findFragmentByTag("poi_detail");
        assertNotNull(detail);
        assertEquals(walkins.get(0).poi.title, ((TextView) detail.requireView().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void alreadyVisitedPlaceCountsAsDone() {
        request(DataModule.getService().newWalkin(SQUARE, "MANUAL"));
        moveTo(LAT, LON);
        openMain();
        assertTrue(AndroidHost.waitFor(() -> geofences().contains(SQUARE), 20000));
        main.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        AndroidHost.runStartedServices();

        assertTrue(AndroidHost.waitFor(() -> works(WalkinWorker.class).contains(WorkInfo.State.SUCCEEDED), 20000));
        assertNull(notification());
        assertEquals(1, request(DataModule.getService().getWalkins()).size());
    }

    @Test
    public void movingRefreshesGeofencesPastOneKilometreOrADay() {
        moveTo(LAT, LON);
        openMain();
        LastKnownLocation last = LastKnownLocation.getInstance(app);
        assertTrue(AndroidHost.waitFor(() -> last.hasLastGeofenceUpdateLocation(), 20000));

        // 500 m: the geofences stay.
        fix(LAT + 0.0045, LON, System.currentTimeMillis());
        AndroidHost.idle(2000);
        assertEquals(LAT, last.getLastGeofenceUpdateLocation().getLatitude(), 0.0001);
        // 2 km: they are registered again around the new place.
        fix(LAT + 0.018, LON, System.currentTimeMillis());
        assertTrue(AndroidHost.waitFor(() -> Math.abs(last.getLastGeofenceUpdateLocation().getLatitude() - (LAT + 0.018)) < 0.0001, 20000));
        // 25 hours later at the same place: again.
        fix(LAT + 0.0185, LON, System.currentTimeMillis() + Duration.ofHours(25).toMillis());
        assertTrue(AndroidHost.waitFor(() -> Math.abs(last.getLastGeofenceUpdateLocation().getLatitude() - (LAT + 0.0185)) < 0.0001, 20000));
    }

    // ------------------------------------------------------------------ helpers

    private void openMain() {
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        AndroidHost.idle(0);
    }

    /** A new fix with the given time, handled by the app's location handler. */
    private void fix(double latitude, double longitude, long time) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(time);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        AndroidHost.idle(0);
        assertTrue(AndroidHost.runStartedServices() > 0);
    }

    /** The request ids of the geofences the location stand-in watches. */
    @SuppressWarnings("unchecked")
    private static Set<String> geofences() {
        try {
            Field field = Class.forName("com.google.android.gms.location.GeofenceRegistry").getDeclaredField("sGeofences");
            field.setAccessible(true);
            Set<String> ids = new HashSet<>();
            synchronized (field.getDeclaringClass()) {
                for (List<Object> stays : ((Map<Object, List<Object>>) field.get(null)).values()) {
                    for (Object stay : stays) {
                        Field geofence = stay.getClass().getDeclaredField("mGeofence");
                        geofence.setAccessible(true);
                        ids.add(((Geofence) geofence.get(stay)).getRequestId());
                    }
                }
            }
            return ids;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(101);
    }

    private List<WorkInfo.State> works(Class<?> worker) {
        List<WorkInfo.State> states = new ArrayList<>();
        for (WorkInfo info : call(() -> WorkManager.getInstance(app).getWorkInfosByTag(worker.getName()).get())) {
            states.add(info.getState());
        }
        return states;
    }
}
