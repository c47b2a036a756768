package de.talnolor.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.android.TalnolorStarter;
import de.talnolor.cache.RecordStoreMap;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.main.TalnolorApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The journey planner as its user reaches it: TalnolorStarter opens TalnolorApp (location granted),
 * whose start runs on its own thread; screens answer on worker threads, so the main looper is
 * idled while they work.
 */
public final class AppScreens {

    /**
     * A new install for each test: Robolectric empties the app's files between tests, while the
     * stores' tables stay in memory; they are dropped as the app drops them on a data change.
     */
    public static void freshInstall() {
        RecordStoreMap.deleteAll(RuntimeEnvironment.getApplication());
        FavoriteManager.refreshAll();
    }

    public static TalnolorApp start() throws InterruptedException {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildActivity(TalnolorStarter.class, new Intent(Intent.ACTION_MAIN)).setup();
        Intent next = shadowOf(application).getNextStartedActivity();
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class, next).setup().get();
        for (int i = 0; i < 200 && app.getCurrentScreen() == null; i++) {
            idle(50);
        }
        idle(500);
        return app;
    }

    /** Idles the main looper for about the given time, letting worker threads answer meanwhile. */
    public static void idle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /**
     * Opens the departure board from the drawer's entry, picks the station in the location search and
     * searches; returns whether the board then shows the given text.
     */
    public static boolean departureBoard(TalnolorApp app, String station, String shown) throws InterruptedException {
        app.reEnterNavigationItem("departure", true);
        idle(300);
        app.findViewById(R.id.input_station).performClick();
        idle(300);
        ((TextView) app.findViewById(R.id.input_location_name)).setText(station);
        ListView results = (ListView) app.findViewById(R.id.list_location_results);
        if (!waitForText(results, station)) {
            return false;
        }
        clickRow(results, station);
        idle(300);
        app.findViewById(R.id.button_search_default).performClick();
        return waitForText(app.findViewById(R.id.haf_content_frame), shown);
    }

    /** Idles until a visible text under the view contains the given one (at most 10 s). */
    public static boolean waitForText(View root, String text) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            if (texts(root).toString().contains(text)) {
                return true;
            }
            idle(100);
        }
        return false;
    }

    /** Clicks the row of a list (a ListView or a list laid out in a group) that shows the given text. */
    public static void clickRow(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                if (list instanceof ListView) {
                    int position = ((ListView) list).getFirstVisiblePosition() + i;
                    ((ListView) list).performItemClick(list.getChildAt(i), position, ((ListView) list).getItemIdAtPosition(position));
                } else {
                    list.getChildAt(i).performClick();
                }
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** The visible texts under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private AppScreens() {
    }
}
