/*
 * Stand-in for the part of the Android host that Robolectric does not play: it starts the manifest's
 * content providers that Android starts with the process (Facebook SDK, process lifecycle,
 * WorkManager) on a device with a charged battery, starts the activities the app asks
 * for as the system would, and lets the main thread run while background work finishes.
 */
package host;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerInitializer;
import androidx.work.impl.constraints.trackers.Trackers;

import com.facebook.internal.FacebookInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;

import static org.robolectric.Shadows.shadowOf;

public final class AndroidHost {

    private static final String PACKAGE = "com.solnolix.android";

    /** The activities the host started, with the controllers that move them through their lives. */
    private static final Map<Activity, ActivityController<? extends Activity>> STARTED = new WeakHashMap<>();

    private AndroidHost() {
    }

    /** Starts the providers Android starts before the first component runs. */
    public static void startProviders() {
        Robolectric.setupContentProvider(FacebookInitProvider.class, PACKAGE + ".FacebookInitProvider");
        resetProcessLifecycle();
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, PACKAGE + ".lifecycle-process");
        // A new process has no WorkManager yet; Robolectric keeps the last test's in static fields.
        endLastWorkManager();
        setStatic(WorkManagerImpl.class, "sDelegatedInstance", null);
        setStatic(WorkManagerImpl.class, "sDefaultInstance", null);
        setStatic(Trackers.class, "sInstance", null);
        chargeBattery();
        Robolectric.setupContentProvider(WorkManagerInitializer.class, PACKAGE + ".workmanager-init");
    }

    /**
     * Ends the process of the app as Android would: its activities stop, so an answer that comes in
     * late reaches none of their listeners (nor the next test), and its WorkManager stops handing
     * work over.
     */
    public static void endProcess() {
        for (ActivityController<? extends Activity> controller : new ArrayList<>(STARTED.values())) {
            Lifecycle.State state = ((LifecycleOwner) controller.get()).getLifecycle().getCurrentState();
            if (state.isAtLeast(Lifecycle.State.RESUMED)) {
                controller.pause();
            }
            if (state.isAtLeast(Lifecycle.State.STARTED)) {
                controller.stop();
            }
        }
        STARTED.clear();
        endLastWorkManager();
    }

    /** The intent Android's launcher sends for the app. */
    public static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(PACKAGE);
    }

    /** Creates, starts and resumes the activity the intent names, as the system does. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            STARTED.put(controller.get(), controller);
            idle(0);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main thread until the app asks to start another activity or the time runs out, then
     * starts that activity (and stops or destroys the one that asked) and returns it; null when none.
     */
    public static Activity follow(Activity current, long timeoutMs) {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + timeoutMs;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) == null) {
            if (System.currentTimeMillis() > end) {
                return null;
            }
            idle(20);
        }
        ActivityController<? extends Activity> controller = STARTED.get(current);
        if (controller != null) {
            if (current.isFinishing()) {
                controller.pause().stop().destroy();
            } else {
                controller.pause().stop();
            }
        }
        return start(next);
    }

    /**
     * Runs the services the app started (Robolectric only records them) as the system would, and
     * returns how many ran.
     */
    @SuppressWarnings("unchecked")
    public static int runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        int count = 0;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() == null) {
                // Another app's service (the Facebook SDK asks for Play services'): not on this device.
                continue;
            }
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildService(type, intent).create().startCommand(0, ++count);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return count;
    }

    /** Lets background threads work for the given time while the main thread runs its queue. */
    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (ms > 0) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds, at most for the given time. */
    public static boolean waitFor(java.util.function.BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            idle(20);
        }
        return true;
    }

    /** The activity's name and the texts a person sees on its screen. */
    public static String screen(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return activity.getClass().getName() + "\n" + String.join("\n", texts);
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add("  " + text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Robolectric's device has no battery state, so WorkManager would hold back every worker that
     * needs a battery that is not low: the device has a charged one.
     */
    private static void chargeBattery() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    /**
     * A new process has no activity started or resumed yet, but Robolectric keeps the last test's
     * counts in ProcessLifecycleOwner's static instance, and with them the next activity would not
     * move the process to the foreground.
     */
    private static void resetProcessLifecycle() {
        Object owner = ProcessLifecycleOwner.get();
        setField(owner, "mStartedCounter", 0);
        setField(owner, "mResumedCounter", 0);
        setField(owner, "mPauseSent", true);
        setField(owner, "mStopSent", true);
    }

    /**
     * Ends the last test's WorkManager as the end of its process would: its threads stop, and what
     * they hand to the main thread is dropped, so that no work of that process reaches the new one
     * (where its scheduler would touch receivers Robolectric has already forgotten).
     */
    private static void endLastWorkManager() {
        WorkManagerImpl last = WorkManagerImpl.getInstance();
        if (last == null) {
            return;
        }
        for (Object executor : new Object[]{last.getConfiguration().getExecutor(), last.getConfiguration().getTaskExecutor()}) {
            if (executor instanceof ExecutorService) {
                ((ExecutorService) executor).shutdownNow();
            }
        }
        Handler handed = (Handler) getField(last.getWorkTaskExecutor(), "mMainThreadHandler");
        setField(last.getWorkTaskExecutor(), "mMainThreadHandler", new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message message, long uptimeMillis) {
                return false;
            }
        });
        handed.removeCallbacksAndMessages(null);
    }

    private static Object getField(Object target, String name) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setField(Object target, String name, Object value) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the given time pass on the main thread's clock and runs the posts that fall due in it
     * (idle and waitFor keep the clock still, so delayed posts wait for this).
     */
    public static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }
}
