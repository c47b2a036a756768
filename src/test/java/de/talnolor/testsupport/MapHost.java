package de.talnolor.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.LockSupport;

/**
 * TalnolorApp as the journey planner starts it, its drawer entries picked as a user taps them,
 * and a wait for what the app loads on its own threads (the journey-planner replacement must be
 * started).
 */
public final class MapHost {

    public static TalnolorApp start() {
        return startController().get();
    }

    /** The started app's controller, to pause and resume it as the user leaves and comes back. */
    public static ActivityController<TalnolorApp> startController() {
        ActivityController<TalnolorApp> controller = Robolectric.buildActivity(TalnolorApp.class).setup();
        // the app's start runs on its own thread and ends by opening the main stack
        for (int i = 0; i < 300 && controller.get().getCurrentScreen() == null; i++) {
            idle(50);
            LockSupport.parkNanos(50000000L);
        }
        idle(1000);
        return controller;
    }

    /** Taps the drawer entry of the given stack, and waits until the stack shows. */
    public static void openDrawerEntry(final TalnolorApp app, final String stackName) throws Exception {
        ListView list = app.findViewById(R.id.drawer_list);
        int position = Arrays.asList(app.getResources().getStringArray(R.array.haf_nav_stacknames)).indexOf(stackName)
                + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        waitFor(10, () -> stackName.equals(app.getCurrentStackName()) && app.getCurrentScreen() != null
                && app.getCurrentScreen().isResumed());
        idle(200);
    }

    /**
     * Draws one frame of the window, as the device does after each change (Robolectric draws
     * none): the tile map works out its visible area while it draws.
     */
    public static void drawFrame(TalnolorApp app) {
        View root = app.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        idle(200);
    }

    /** Runs the main looper until the condition holds, for at most the given seconds. */
    public static boolean waitFor(int seconds, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            if (condition.call()) {
                return true;
            }
            idle(100);
            Thread.sleep(50);
        }
        return condition.call();
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private MapHost() {
    }
}
