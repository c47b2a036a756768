package de.talnolor.maps.screen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import de.talnolor.app.TalnolorApplication;
import de.talnolor.data.Location2;
import de.talnolor.main.TalnolorApp;
import de.talnolor.testsupport.MapHost;
import de.talnolor.testsupport.ShadowRealTabHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

import stubs.talnolor.TalnolorServer;

/**
 * The mobility map from the drawer: the stops of the area it shows come from the journey-planner
 * replacement, and its settings screen (the menu's map settings) chooses which of them it shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TalnolorApplication.class, shadows = {ShadowRealTabHost.class, ShadowRealTabHost.ShadowRealTabSpec.class})
public class MobilityMapTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TalnolorServer.start();
    }

    @Test
    public void showsTheStopsOfItsAreaAndItsSettingsChooseTheKindsShown() throws Exception {
        TalnolorApp app = MapHost.start();
        MapHost.openDrawerEntry(app, "mobilitymap");
        final BasicMapScreen map = (BasicMapScreen) app.getCurrentScreen();
        MapHost.drawFrame(app);
        assertTrue(MapHost.waitFor(10, () -> names(map).contains("Mimico GO") && names(map).contains("Bloor-Yonge")));

        // Map settings: no trains; the train-only stops leave the map, the subway's stay.
        app.invalidateOptionsMenu();
        MapHost.idle(100);
        Menu menu = shadowOf(app).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if ("Map settings".contentEquals(item.getTitle())) {
                app.onOptionsItemSelected(item);
            }
        }
        MapHost.idle(500);
        assertTrue(app.getCurrentScreen() instanceof MapSettingsScreen);
        find(app.getCurrentScreen().getView(), "Train").performClick();
        app.onBackPressed();
        MapHost.idle(500);
        assertTrue(app.getCurrentScreen() == map);
        MapHost.drawFrame(app);
        assertTrue(MapHost.waitFor(10, () -> !names(map).contains("Mimico GO")));
        assertTrue(names(map).contains("Bloor-Yonge"));
        assertFalse(names(map).contains("Exhibition GO"));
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
