package com.solnolix.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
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
    public void setUpDevice() {
        signIn();
        grantLocationPermission();
    }

    @Test
    public void openingMainRegistersNearbyPlacesAsGeofences() {
        moveTo(LAT, LON);
        openMain();
        Set<String> nearby = new HashSet<>();
        for (POI poi : request(DataModule.getService().pois(LAT, LON, 10000, 100))) {
            nearby.add(poi.uuid);
        }
        assertEquals(nearby, geofences());
    }

    @Test
    public void stayingPastLoiteringRecordsWalkinsShownOrNotified() {
        // At the metro exit, which also lies inside the square's circle.
        moveTo(37.9752, 23.7355);
        openMain();
        // The metro's loitering delay (30 s) passes while the main screen is shown.
        AndroidHost.pass(31000);
        AndroidHost.runStartedServices();
        assertTrue(AndroidHost.waitFor(() -> main.get().getSupportFragmentManager().findFragmentByTag("walkin") != null, 20000));
        assertEquals("FOREGROUND", request(DataModule.getService().getWalkins()).get(0).type);

        // Then the app goes to the background until the square's delay (60 s) has passed.
        main.pause().stop();
        AndroidHost.pass(30000);
        AndroidHost.runStartedServices();
        assertTrue(AndroidHost.waitFor(() -> notification() != null, 20000));
        Walkin walkin = request(DataModule.getService().getWalkins()).get(0);
        assertEquals("BACKGROUND", walkin.type);
        assertEquals(SQUARE, walkin.poi.uuid);

        // Tapping the notification opens the main screen on that place.
        Intent tap = shadowOf(notification().contentIntent).getSavedIntent();
        FragmentActivity opened = (FragmentActivity) start(tap);
        Fragment detail = opened.getSupportFragmentManager().findFragmentByTag("poi_detail");
        assertEquals(walkin.poi.title, ((TextView) detail.requireView().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void alreadyVisitedPlaceCountsAsDone() {
        request(DataModule.getService().newWalkin(SQUARE, "MANUAL"));
        moveTo(LAT, LON);
        openMain();
        main.pause().stop();
        AndroidHost.pass(61000);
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

        // 500 m: once the app has stored the fix, no refresh was asked for.
        fix(LAT + 0.0045, LON, System.currentTimeMillis());
        assertTrue(AndroidHost.waitFor(() -> Math.abs(LocationUtils.getLastKnownLocation(app).getLatitude() - (LAT + 0.0045)) < 0.0001, 20000));
        assertTrue(refreshes().isEmpty());
        // 2 km: they are registered again around the new place.
        fix(LAT + 0.018, LON, System.currentTimeMillis());
        assertTrue(AndroidHost.waitFor(() -> refreshes().equals(List.of(WorkInfo.State.SUCCEEDED)), 20000));
        assertEquals(LAT + 0.018, last.getLastGeofenceUpdateLocation().getLatitude(), 0.0001);
        // 25 hours later at the same place, with the main screen stopped (background updates): again.
        main.pause().stop();
        fix(LAT + 0.0185, LON, System.currentTimeMillis() + Duration.ofHours(25).toMillis());
        assertTrue(AndroidHost.waitFor(() -> Math.abs(last.getLastGeofenceUpdateLocation().getLatitude() - (LAT + 0.0185)) < 0.0001, 20000));
    }

    // ------------------------------------------------------------------ helpers

    /** Opens the main screen and waits until the app has registered its geofences. */
    private void openMain() {
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        assertTrue(AndroidHost.waitFor(() -> LastKnownLocation.getInstance(app).hasLastGeofenceUpdateLocation(), 20000));
    }

    /** A new fix with the given time, handled by the app's location handler. */
    private void fix(double latitude, double longitude, long time) {
        AndroidHost.pass(11000);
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
        return states(call(() -> WorkManager.getInstance(app).getWorkInfosByTag(worker.getName()).get()));
    }

    /** The states of the geofence refreshes asked for with a new fix. */
    private List<WorkInfo.State> refreshes() {
        return states(call(() -> WorkManager.getInstance(app).getWorkInfosForUniqueWork("GeofenceWork").get()));
    }

    private static List<WorkInfo.State> states(List<WorkInfo> infos) {
        List<WorkInfo.State> states = new ArrayList<>();
        for (WorkInfo info : infos) {
            states.add(info.getState());
        }
        return states;
    }
}
