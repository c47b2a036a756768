/*
 * Drives the running app under Robolectric, against the stub server, to check the home dashboard's
 * navigation module. With no navigation running, the module shows its no-navigation text. The test
 * then starts navigation from a connection's details, returns to the home stack, and checks three
 * things: the trip container replaces that text, it lists both stops, and a click on it opens the
 * navigation map. The test stops navigation at the end, undoing the state it set up.
 */
package de.talnolor.home.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.navigation.NavigationManagerHolder;
import de.talnolor.navigation.manager.NavigationManager;
import de.talnolor.navigation.map.NavigateMapScreen;
import de.talnolor.testsupport.AppScreens;
import de.talnolor.ui.planner.actions.ConnectionDetailsFragment;

import java.io.IOException;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.talnolor.TalnolorServer;

/**
 * The home dashboard's navigation module: the navigated trip, which it opens on the navigation map.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeModuleDashboardViewTest {

    /**
     * Runs once for the class, so the server is up before any app screen asks it for data.
     */
    @BeforeClass
    public static void startServer() throws IOException {
        TalnolorServer.start();
    }

    @Test
    public void theDashboardShowsTheNavigatedTripAndOpensItsMap() throws Exception {
        TalnolorApp app = AppScreens.laterStart();
        // The view is looked up once and reused after navigation starts, so the later checks rely
        // on this same dashboard instance being updated in place.
        HomeModuleDashboardView dashboard = AppScreens.find(app.getCurrentScreen().getView(), HomeModuleDashboardView.class).get(0);
        assertTrue(dashboard.findViewById(R.id.home_dashboard_text_no_nav).isShown());

        ConnectionDetailsFragment details = AppScreens.details(app, "CN Tower", "Queen", 1, 1000);
        details.getView().findViewById(R.id.button_start_navigation).performClick();
        NavigationManager navigation = NavigationManagerHolder.getInstance(app);
        // The start is polled rather than assumed after the click; switching to home earlier could
        // show the dashboard before it knows of a trip.
        AppScreens.waitFor(navigation::isStarted);
        app.openStackLater("home");
        // Lets the queued stack switch and the dashboard's refresh run before the views are read.
        AppScreens.idle(50);

        View trip = dashboard.findViewById(R.id.home_dashboard_container_connection);
        assertTrue(trip.isShown());
        assertFalse(dashboard.findViewById(R.id.home_dashboard_text_no_nav).isShown());
        List<String> shown = AppScreens.texts(trip);
        assertTrue(shown.toString(), shown.containsAll(List.of("CN Tower", "Queen")));
        // A click on the trip container itself, not on a child, is what opens the map.
        trip.performClick();
        AppScreens.idle(50);
        assertTrue(app.getCurrentScreen() instanceof NavigateMapScreen);
        navigation.stopNavigation(true);
    }
}
