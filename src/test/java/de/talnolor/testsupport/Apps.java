package de.talnolor.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import de.talnolor.app.AppConfig;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionList;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.main.TalnolorApp;
import de.talnolor.maps.MapViewFactory;
import de.talnolor.ui.planner.actions.ConnectionDetailsFragment;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The journey planner as the user has it: TalnolorApp started and through its start dialogs, and the
 * details of a connection opened on the connection stack as the overview's click opens them.
 */
public final class Apps {

    /** The app's own map renderer (MAP_STYLE OSM), for screens that show content over a map: Google's map hides it on a device without Play services. */
    public static final String OWN_MAP = "OSM";

    public static TalnolorApp start() {
        return start(null);
    }

    /**
     * Starts the app with the given map style, or the configured one for null. The style is read once per process
     * (MapViewFactory), so it is set afresh for each start.
     */
    public static TalnolorApp start(String mapStyle) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppConfig.getInstance().setValue("MAP_STYLE", mapStyle != null ? mapStyle : "GOOGLE");
        try {
            java.lang.reflect.Field factory = MapViewFactory.class.getDeclaredField("instance");
            factory.setAccessible(true);
            factory.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        idleUntil(() -> activity.getCurrentScreen() != null);
        return activity;
    }

    public static ConnectionDetailsFragment details(TalnolorApp app, String from, String to, int days, int hhmm) {
        ConnectionList list = Trips.list(app, from, to, days, hhmm);
        return details(app, list.getConnection(0), list);
    }

    public static ConnectionDetailsFragment details(TalnolorApp app, Connection connection, ConnectionList list) {
        app.openStack("connection");
        idle();
        BaseDialogFragment planner = app.getCurrentScreen();
        ConnectionDetailsFragment details = new ConnectionDetailsFragment(app, planner, connection, list, null);
        app.showScreen(details, planner, 7);
        idle();
        return details;
    }

    /** Idles the main looper until the condition holds, at most ten seconds. */
    public static void idleUntil(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
        }
        idle();
    }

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
