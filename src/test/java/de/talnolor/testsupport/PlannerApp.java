package de.talnolor.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.Socket;
import java.time.Duration;
import java.util.Arrays;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import de.talnolor.android.LocationSearchAdapter;
import de.talnolor.android.R;
import de.talnolor.data.DateTime;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.main.TalnolorApp;
import de.talnolor.trainsearch.overview.TrainSearchOverviewScreen;
import stubs.talnolor.TalnolorServer;

/**
 * The journey planner as the user drives it under Robolectric: TalnolorApp started and loaded, a
 * feature opened as the drawer opens it, waits for work on other threads, and the texts a screen
 * shows.
 */
public final class PlannerApp {

    private static Thread keeper;

    /**
     * Starts the journey-planner replacement and keeps one listening: a test run of another
     * project copy may hold the port and end in the middle of this one's test.
     */
    public static synchronized void serve() throws IOException {
        TalnolorServer.start();
        if (keeper != null) {
            return;
        }
        keeper = new Thread(() -> {
            while (true) {
                try (Socket probe = new Socket(TalnolorServer.HOST, TalnolorServer.PORT)) {
                    Thread.sleep(100);
                } catch (IOException refused) {
                    try {
                        TalnolorServer.start();
                    } catch (IOException e) {
                        // taken again by another run: probe again
                    }
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "talnolor-server-keeper");
        keeper.setDaemon(true);
        keeper.start();
    }

    /** TalnolorApp, started and loaded (its main stack shown). */
    public static TalnolorApp start() throws InterruptedException {
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        waitFor(() -> app.getCurrentStackName() != null);
        return app;
    }

    /**
     * Makes it about midday on this machine's clock (the default time zone of the JVM, which the app's
     * "now" is read in), so the timetable's trips run whenever the test runs. Returns the zone
     * before, to be set back after the test.
     */
    public static TimeZone midday() {
        TimeZone before = TimeZone.getDefault();
        int utcHour = java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour();
        int offset = 12 - utcHour;
        if (offset < -11) {
            offset += 24;
        }
        zone(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
        return before;
    }

    /** Sets the default time zone; the app's clock reads the zone's offset afresh. */
    public static void zone(TimeZone zone) {
        TimeZone.setDefault(zone);
        ReflectionHelpers.setStaticField(DateTime.class, "cachedOffsetHour", -1L);
    }

    /** Opens the stack of a drawer key and returns its first screen. */
    public static BaseDialogFragment open(TalnolorApp app, String stack) throws InterruptedException {
        app.openFeature(stack);
        waitFor(() -> stack.equals(app.getCurrentStackName()));
        return app.getCurrentScreen();
    }

    /** Taps the drawer entry of a stack key, as the user picks it from the navigation drawer. */
    public static void drawer(TalnolorApp app, String key) throws InterruptedException {
        ListView list = app.findViewById(R.id.drawer_list);
        int index = Arrays.asList(app.getResources().getStringArray(R.array.haf_nav_stacknames)).indexOf(key);
        int position = index + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The train search of a line name, opened as the "my train" screen's button opens it. */
    public static BaseDialogFragment trainSearch(TalnolorApp app, String name) throws InterruptedException {
        BaseDialogFragment request = open(app, "trainsearch");
        ((TextView) request.getView().findViewById(R.id.trainsearch_input_start)).setText(name);
        request.getView().findViewById(R.id.button_search_default).performClick();
        waitFor(() -> app.getCurrentScreen() instanceof TrainSearchOverviewScreen
                && texts(app.getCurrentScreen().getView()).contains("daily"));
        return app.getCurrentScreen();
    }

    /** Idles the main looper until the condition holds (at most about 10 s). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Types into the open location search and taps the first suggestion that comes back.
     *
     * @return the text of the tapped suggestion
     */
    public static String typeAndPick(TalnolorApp app, String typed) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = app.findViewById(R.id.input_location_name);
        input.setText(typed);
        ListView list = app.getCurrentScreen().getView().findViewById(R.id.list_location_results);
        LocationSearchAdapter adapter = (LocationSearchAdapter) list.getAdapter();
        // the server's answer, not the suggestions shown before it
        waitFor(() -> adapter.getState() == 1 && adapter.getLocationAt(0) != null
                && adapter.getLocationAt(0).getName().toLowerCase().contains(typed.toLowerCase()));
        String name = adapter.getLocationAt(0).getName();
        list.performItemClick(adapter.getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return name;
    }

    /** The texts of the shown views under a view, "|"-separated in layout order. */
    public static String texts(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder b = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                b.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return b.toString();
    }

    private PlannerApp() {
    }
}
