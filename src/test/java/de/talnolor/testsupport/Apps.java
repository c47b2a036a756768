package de.talnolor.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import de.talnolor.data.ConnectionList;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.main.TalnolorApp;
import de.talnolor.ui.planner.actions.ConnectionDetailsFragment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * The journey planner started as AppScreens starts it (as a later start, PlannerStart), and the
 * details of a connection opened on the connection stack as the overview's click opens them (the
 * journey-planner replacement must be started).
 */
public final class Apps {

    public static TalnolorApp start() throws InterruptedException {
        PlannerStart.asLaterStart(RuntimeEnvironment.getApplication());
        return AppScreens.start();
    }

    /** The details of the first connection found, opened from the connection request. */
    public static ConnectionDetailsFragment details(TalnolorApp app, String from, String to, int days, int hhmm) {
        ConnectionList list = Trips.list(app, from, to, days, hhmm);
        app.openStackLater("connection");
        idle();
        BaseDialogFragment planner = app.getCurrentScreen();
        ConnectionDetailsFragment details = new ConnectionDetailsFragment(app, planner, list.getConnection(0), list, null);
        app.showScreen(details, planner, 7);
        idle();
        return details;
    }

    /** Idles the main looper until the condition holds, at most ten seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
        }
        idle();
    }

    /** Idles the main looper, letting worker threads answer meanwhile. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Apps() {
    }
}
