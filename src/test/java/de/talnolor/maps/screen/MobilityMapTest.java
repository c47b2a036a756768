/*
 * Robolectric tests that drive the mobility map screen against the stub server, which is started
 * once for the class. Each test launches the app, opens the "mobilitymap" entry, draws a frame and
 * then polls until known stop names appear before acting on the screen. The names helper joins the
 * map view's stations into one pipe-separated string, so each membership check is a substring
 * test. The find helper walks the view tree depth first for a checkbox with a given text. The
 * tests cover the settings filter, the list mode's order, the list after recreation and the zoom
 * after pause and resume.
 */
package de.talnolor.maps.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import de.talnolor.android.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;
import de.talnolor.main.TalnolorApp;
import de.talnolor.maps.view.MapView;
import de.talnolor.testsupport.AppScreens;
import de.talnolor.utils.GeoUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

import stubs.talnolor.TalnolorServer;

/**
 * The mobility map from the drawer: the stops of the area it shows come from the journey-planner
 * replacement, its settings screen (the menu's map settings) chooses which of them it shows, and
 * its list mode lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class MobilityMapTest {

    /**
     * Runs once before any test of the class; every test reads its stops from this server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TalnolorServer.start();
    }

    @Test
    public void showsTheStopsOfItsAreaAndItsSettingsChooseTheKindsShown() throws Exception {
        TalnolorApp app = AppScreens.launch(TalnolorApp.class, null).get();
        AppScreens.openEntry(app, "mobilitymap");
        final BasicMapScreen map = (BasicMapScreen) app.getCurrentScreen();
        AppScreens.drawFrame(app);
        // Waiting for a train stop and a subway stop together means the filter step below starts
        // from a map that shows both kinds.
        assertTrue(AppScreens.waitFor(() -> names(map).contains("Mimico GO") && names(map).contains("Bloor-Yonge")));

        // Map settings: no trains; the train-only stops leave the map, the subway's stay.
        app.invalidateOptionsMenu();
        // The menu is invalidated and the looper idled first, so the shadow reads a menu that has
        // been built.
        AppScreens.idle(100);
        Menu menu = shadowOf(app).getOptionsMenu();
        // Titles are matched by text, and every item titled "Map settings" is selected, not only
        // the first.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if ("Map settings".contentEquals(item.getTitle())) {
                app.onOptionsItemSelected(item);
            }
        }
        AppScreens.idle(500);
        assertTrue(app.getCurrentScreen() instanceof MapSettingsScreen);
        // find returns null when no checkbox reads "Train", so this click then fails with a
        // NullPointerException; the click unchecks trains before back returns to the map.
        find(app.getCurrentScreen().getView(), "Train").performClick();
        app.onBackPressed();
        AppScreens.idle(500);
        // An identity check: the same screen object comes back, so the earlier map reference still
        // reads the live station list.
        assertTrue(app.getCurrentScreen() == map);
        AppScreens.drawFrame(app);
        // Polls until the train stop has left. The two checks after it then read the map only once
        // the filter has taken effect.
        assertTrue(AppScreens.waitFor(() -> !names(map).contains("Mimico GO")));
        assertTrue(names(map).contains("Bloor-Yonge"));
        assertFalse(names(map).contains("Exhibition GO"));
    }

    @Test
    public void itsListModeListsTheStopsOfTheAreaShownNearestItsCentreFirst() throws Exception {
        TalnolorApp app = AppScreens.launch(TalnolorApp.class, null).get();
        AppScreens.openEntry(app, "mobilitymap");
        final BasicMapScreen map = (BasicMapScreen) app.getCurrentScreen();
        AppScreens.drawFrame(app);
        assertTrue(AppScreens.waitFor(() -> names(map).contains("Mimico GO")));
        // The centre is the integer mean of the two corners in E6 units, e.g. latitudes 43600000
        // and 43700000 give 43650000; sums of two E6 values stay far inside int range.
        GeoPoint[] corners = map.getProductFilter().getCorners();
        GeoPoint centre = new GeoPoint((corners[0].getLatitudeE6() + corners[1].getLatitudeE6()) / 2,
                (corners[0].getLongitudeE6() + corners[1].getLongitudeE6()) / 2);

        // The view tagged "LIST" switches to list mode; the list fragment is then looked up in the
        // map's own child fragment manager.
        map.mapContent.findViewWithTag("LIST").performClick();
        AppScreens.idle(300);
        final MapListFragment list = (MapListFragment) map.getChildFragmentManager().findFragmentById(R.id.frag_map_container);
        // Waits until the list holds exactly as many rows as the map has stations, so the loop
        // below covers the whole area shown.
        assertTrue(AppScreens.waitFor(() -> list.adapter.getCount() == map.mapView.getStations().size()));
        // Starting at -1 lets the first distance, which is never negative, pass. Each later one
        // must be no smaller, so the rows run nearest first.
        int previous = -1;
        for (int i = 0; i < list.adapter.getCount(); i++) {
            int distance = GeoUtils.getDistance(list.adapter.getStation(i).getLocation().getCoordinates(), centre);
            assertTrue(distance >= previous);
            // Appending "|" keeps a name from matching only the start of a longer stop name.
            assertTrue(names(map).contains(list.adapter.getStation(i).getLocation().getName() + "|"));
            previous = distance;
        }
    }

    @Test
    public void turnedInListModeItsListIsMadeAnewAndListsTheStopsAgain() throws Exception {
        // The controller is kept so the test can recreate and tear down the activity.
        ActivityController<TalnolorApp> controller = AppScreens.launch(TalnolorApp.class, null);
        AppScreens.openEntry(controller.get(), "mobilitymap");
        final BasicMapScreen map = (BasicMapScreen) controller.get().getCurrentScreen();
        AppScreens.drawFrame(controller.get());
        assertTrue(AppScreens.waitFor(() -> names(map).contains("Mimico GO")));
        map.mapContent.findViewWithTag("LIST").performClick();
        AppScreens.idle(300);

        // the fragment manager makes the list anew from its class
        controller.recreate();
        AppScreens.idle(300);
        final MapListFragment list = (MapListFragment) map.getChildFragmentManager().findFragmentById(R.id.frag_map_container);
        // Also requiring a count above zero stops an empty list from passing when the station list
        // is empty too.
        assertTrue(AppScreens.waitFor(() -> list.adapter.getCount() > 0 && list.adapter.getCount() == map.mapView.getStations().size()));

        // Takes the activity through pause, stop and destroy.
        controller.pause().stop().destroy();
    }

    @Test
    public void aMapZoomedInCloserThanLevelTwelveStaysAsCloseWhenTheUserComesBack() throws Exception {
        ActivityController<TalnolorApp> controller = AppScreens.launch(TalnolorApp.class, null);
        TalnolorApp app = controller.get();
        AppScreens.openEntry(app, "mobilitymap");
        BasicMapScreen map = (BasicMapScreen) app.getCurrentScreen();
        AppScreens.drawFrame(app);
        MapView tiles = AppScreens.find(map.getView(), MapView.class).get(0);
        // setZoom returns the level it applied. The assertion checks that it is closer than 12
        // before the pause, so the test really covers a close zoom.
        int zoom = tiles.setZoom(15);
        assertTrue(zoom > 12);

        // the user leaves the app and comes back
        controller.pause().resume();
        AppScreens.idle(300);
        // The MapView is looked up again after resuming and compared by its current zoom.
        assertEquals(zoom, AppScreens.find(map.getView(), MapView.class).get(0).getCurrentZoom());
    }

    private static String names(BasicMapScreen map) {
        StringBuilder names = new StringBuilder();
        for (Location2 station : map.mapView.getStations()) {
            names.append(station.getName()).append('|');
        }
        return names.toString();
    }

    private static View find(View view, String text) {
        if (view instanceof CheckBox && text.contentEquals(((CheckBox) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
