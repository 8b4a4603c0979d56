/*
 * Starts the app the way Android does, from the manifest's launcher activity, under Robolectric
 * (the Android host here), against the backend replacement in stubs/backend, follows the screens the
 * app opens by itself and prints the one it reached: the activity and its visible texts.
 */
package host;

import android.app.Activity;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

public class Launch {

    public static void main(String[] args) {
        BackendServer server = BackendServer.start(0);
        System.setProperty("bespot.api.url", server.baseUrl());
        Result result = new JUnitCore().run(App.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class App {
        @Test
        public void launch() {
            AndroidHost.startProviders();
            Activity activity = AndroidHost.start(AndroidHost.launcherIntent());
            Activity next;
            while ((next = AndroidHost.follow(activity, 5000)) != null) {
                activity = next;
            }
            AndroidHost.idle(500);
            System.out.println("Screen reached: " + AndroidHost.screen(activity));
        }
    }
}
