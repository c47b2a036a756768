/*
 * Drives the app's start under Robolectric. It picks a first intent, then, for each activity in
 * turn, it sets the activity up, runs the main looper and any new non-daemon threads, advances the
 * clock, renders the window to a numbered PNG, and takes the next activity the app started. The
 * run ends after MAX_ACTIVITIES, when no activity was started, or when an intent names no activity
 * or a class that can't be loaded.
 */
package co.tallato.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (run by {@link StartRunner}, not by surefire): starts the
 * activity named by -Dstart (default: the manifest's launcher), idles the main looper, follows each
 * activity it starts, and saves a PNG of every window under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * Caps the chain so that activities which keep starting one another still end; file prefixes
     * run from 01 to 10.
     */
    private static final int MAX_ACTIVITIES = 10;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = firstIntent(app);
        File screens = new File("target/screens");
        screens.mkdirs();
        for (int n = 1; intent != null && n <= MAX_ACTIVITIES; n++) {
            // An implicit intent that resolves to no activity ends the run quietly instead of
            // failing it.
            if (intent.getComponent() == null && intent.resolveActivity(app.getPackageManager()) == null) {
                System.out.println("START: " + intent + " names no activity of this app");
                return;
            }
            // An explicit component wins; otherwise the resolved activity's class is used.
            String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                    : intent.resolveActivity(app.getPackageManager()).getClassName();
            Class<? extends Activity> cls;
            try {
                // A class that is not an Activity makes asSubclass throw ClassCastException, which
                // fails the test.
                cls = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("START: " + name + " is not in the compile set yet (see README)");
                return;
            }
            System.out.println("START: " + name);
            // The snapshot is taken before setup, so threads started during onCreate and onResume
            // count as new.
            Set<Thread> running = Thread.getAllStackTraces().keySet();
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Order matters: posted work runs first, then the new threads finish, then two seconds
            // of delayed posts run before the shot.
            ShadowLooper.idleMainLooper();
            awaitThreadsStartedSince(running);
            shadowOf(app.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // For example, n = 1 with SplashActivity gives 01-SplashActivity.png.
            save(activity, new File(screens, String.format("%02d-%s.png", n, cls.getSimpleName())));
            // Returns null when the activity started nothing, which ends the loop.
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    /** An activity may load on threads of its own (the journey planner's start): waits up to 10 s for them. */
    private static void awaitThreadsStartedSince(Set<Thread> running) throws InterruptedException {
        // On timeout it returns without error and the screen is saved anyway.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            boolean busy = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // Only threads that are absent from the snapshot, non-daemon and still alive count
                // as busy.
                busy |= !running.contains(thread) && !thread.isDaemon() && thread.isAlive();
            }
            if (!busy) {
                return;
            }
            // Idling between checks handles results the threads posted to the main looper, which
            // may let them finish.
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    private static Intent firstIntent(Application app) {
        String start = System.getProperty("start", "");
        // A value starting with "$" is treated as unset, the same as an empty one.
        if (start.isEmpty() || start.startsWith("$")) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
            // Takes the first launcher match; with none in the manifest, get(0) throws
            // IndexOutOfBoundsException.
            start = found.get(0).activityInfo.name;
        }
        // The name must be fully qualified, since setClassName pairs it with the app's package.
        return new Intent(Intent.ACTION_MAIN).setClassName(app, start);
    }

    private static void save(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // A zero size means the window was never laid out, and createBitmap would reject a zero
        // dimension.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            System.out.println("START: " + activity.getClass().getName() + " shows no window");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("START: saved " + file);
    }
}
