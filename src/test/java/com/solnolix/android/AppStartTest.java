/*
 * Checks app start-up under the shared test setup. The first test confirms that the application
 * finishes onCreate with its service, cache and one-time flag in place. The second confirms that
 * launching from the launcher as a new user moves from the splash screen to the login screen.
 */
package com.solnolix.android;

import android.app.Activity;

import com.solnolix.android.data.DataModule;
import com.solnolix.android.ui.LoginActivity;
import com.solnolix.android.ui.SplashActivity;
import com.solnolix.android.util.POICache;

import org.junit.Test;

import host.AndroidHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends AppTestBase {

    @Test
    public void applicationStartsToTheEnd() {
        assertTrue(app instanceof BespotApp);
        assertNotNull(DataModule.getService());
        assertNotNull(POICache.getInstance());
        // The last step of onCreate marks the one-time maps fix as done.
        assertTrue(app.getSharedPreferences("google_bug_154855417", 0).getBoolean("fixed", false));
    }

    @Test
    public void launcherRoutesNewUserToLogin() {
        Activity splash = launch();
        assertEquals(SplashActivity.class, splash.getClass());
        // Waits up to 20000 ms for the splash screen to start the next activity.
        Activity next = AndroidHost.follow(splash, 20000);
        assertNotNull(next);
        assertEquals(LoginActivity.class, next.getClass());
        // The splash screen must finish itself so that pressing back from login does not return to
        // it.
        assertTrue(splash.isFinishing());
    }
}
