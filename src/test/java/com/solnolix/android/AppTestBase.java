package com.solnolix.android;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import backend.BackendServer;
import host.AndroidHost;
import retrofit2.Call;
import timber.log.Timber;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test in a new app process under Robolectric, against one backend replacement server
 * for the whole run. Each test starts with a new device: a new anonymous user on the server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final BackendServer SERVER = BackendServer.start(0);

    static {
        System.setProperty("bespot.api.url", SERVER.baseUrl());
    }

    private final ExecutorService background = Executors.newSingleThreadExecutor();

    protected Application app;

    @Before
    public void startHost() {
        app = RuntimeEnvironment.getApplication();
        AndroidHost.startProviders();
    }

    /** The app's process singletons outlive a Robolectric test; a new process starts without them. */
    @After
    public void endProcess() throws Exception {
        background.shutdownNow();
        AndroidHost.endProcess();
        setStatic("com.solnolix.android.util.POICache", "instance");
        setStatic("com.solnolix.android.util.Filters", "sInstance");
        setStatic("com.solnolix.android.util.LastKnownLocation", "sInstance");
        setStatic("com.solnolix.android.util.Sort", "sInstance");
        setStatic("com.solnolix.android.util.Preferences", "sInstance");
        setStatic("com.solnolix.android.util.Analytics", "instance");
        setStatic("com.solnolix.android.util.ProfileHelper", "PROFILE");
        setStatic("com.solnolix.android.util.FcmTokenHelper", "sInstance");
        setStatic(EventBus.class.getName(), "defaultInstance");
        setStatic("com.google.android.material.snackbar.SnackbarManager", "snackbarManager");
        Timber.uprootAll();
    }

    private static void setStatic(String type, String name) throws Exception {
        Field field = Class.forName(type).getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Signs in anonymously, as the splash screen does, and returns the user. */
    protected FirebaseUser signIn() {
        return call(() -> Tasks.await(FirebaseAuth.getInstance().signInAnonymously()).getUser());
    }

    protected void grantLocationPermission() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Puts the device at the given place. */
    protected void moveTo(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
    }

    /** Runs a backend request off the main thread, as the app does, and returns its body. */
    protected <T> T request(Call<T> call) {
        return call(() -> {
            retrofit2.Response<T> response = call.execute();
            if (!response.isSuccessful()) {
                throw new IllegalStateException("HTTP " + response.code() + ": " + response.errorBody().string());
            }
            return response.body();
        });
    }

    /** Runs work on a background thread while the main thread keeps running. */
    protected <T> T call(Callable<T> work) {
        Future<T> future = background.submit(work);
        AndroidHost.waitFor(future::isDone, 20000);
        try {
            return future.get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    protected Activity launch() {
        return AndroidHost.start(AndroidHost.launcherIntent());
    }

    protected Activity start(Intent intent) {
        return AndroidHost.start(intent);
    }

    /**
     * Robolectric creates the first test's application before it initialises the test class, so
     * the base URL is set here, which JUnit runs before any application starts.
     */
    @org.junit.BeforeClass
    public static void setBaseUrl() {
        System.setProperty("bespot.api.url", SERVER.baseUrl());
    }

    /** The last known location is also kept in a static field, which a new process starts without. */
    @After
    public void forgetLocation() throws Exception {
        setStatic("com.solnolix.android.util.LocationUtils", "LAST_KNOWN_LOCATION");
    }

    /**
     * The device is online: Robolectric's default network is neither connected nor validated, so
     * WorkManager would hold back every worker that needs a network.
     */
    @Before
    public void connectNetwork() {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkCapabilities capabilities = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    /**
     * Facebook's current token and profile are process state too, and so are the local broadcast
     * receivers (the last test's login screens would hear the next test's token).
     */
    @After
    public void endFacebookSession() throws Exception {
        com.facebook.AccessToken.setCurrentAccessToken(null);
        com.facebook.Profile.setCurrentProfile(null);
        setStatic("androidx.localbroadcastmanager.content.LocalBroadcastManager", "mInstance");
        setStatic("com.facebook.AccessTokenManager", "instance");
        setStatic("com.facebook.ProfileManager", "instance");
    }
}
