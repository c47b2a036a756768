package de.talnolor.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import de.talnolor.app.AppConfig;
import de.talnolor.data.ConnectionList;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.main.TalnolorApp;
import de.talnolor.maps.MapViewFactory;
import de.talnolor.ui.planner.actions.ConnectionDetailsFragment;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import java.util.function.BooleanSupplier;

/**
 * The journey planner started as AppScreens starts it (as a later start, PlannerStart), with a chosen map style, and the details of
 * a connection opened on the connection stack as the overview's click opens them (the
 * journey-planner replacement must be started).
 */
public final class Apps {

    /**
     * The app's own map renderer (MAP_STYLE OSM), for screens that show content over a map: Google's
     * map hides it on a device without Play services.
     */
    public static final String OWN_MAP = "OSM";

    public static TalnolorApp start() throws InterruptedException {
        return start("GOOGLE");
    }

    /** The style is read once per process (MapViewFactory), so it is set afresh for each start. */
    public static TalnolorApp start(String mapStyle) throws InterruptedException {
        AppConfig.getInstance().setValue("MAP_STYLE", mapStyle);
        try {
            java.lang.reflect.Field factory = MapViewFactory.class.getDeclaredField("instance");
            factory.setAccessible(true);
            factory.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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
