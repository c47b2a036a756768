package de.talnolor.ui.screens;

import static de.talnolor.testsupport.PlannerApp.texts;
import static de.talnolor.testsupport.PlannerApp.typeAndPick;
import static de.talnolor.testsupport.PlannerApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import de.talnolor.android.R;
import de.talnolor.data.Location2;
import de.talnolor.location.AndroidLocationService;
import de.talnolor.main.TalnolorApp;
import de.talnolor.testsupport.PlannerApp;
import de.talnolor.ui.planner.actions.ConnectionRequestScreen;

@RunWith(RobolectricTestRunner.class)
public class LocationSearchScreenTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PlannerApp.serve();
    }

    /** The location service is one per process; each test's application gets its own. */
    @Before
    public void freshLocationService() {
        ReflectionHelpers.setStaticField(AndroidLocationService.class, "instance", null);
    }

    @Test
    public void typedStationsAreFoundAndAPickedOneIsOfferedAgain() throws Exception {
        TalnolorApp app = PlannerApp.start();
        ConnectionRequestScreen planner = (ConnectionRequestScreen) PlannerApp.open(app, "connection");
        planner.getView().findViewById(R.id.input_start).performClick();
        assertEquals("Dundas", typeAndPick(app, "dund"));

        planner.getView().findViewById(R.id.input_target).performClick();
        waitFor(() -> app.getCurrentScreen() instanceof LocationSearchScreen);
        ListView list = app.getCurrentScreen().getView().findViewById(R.id.list_location_results);
        waitFor(() -> texts(list).contains("Dundas"));
        // the station picked before, among the suggestions of an empty field (no position: the
        // hint to allow location access comes first)
        assertTrue(texts(list), texts(list).matches(".*\\|Dundas\\|Line 1 Yonge-University\\|"));
    }

    @Test
    public void theCurrentPositionBecomesTheStart() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        TalnolorApp app = PlannerApp.start();
        ConnectionRequestScreen planner = (ConnectionRequestScreen) PlannerApp.open(app, "connection");
        planner.getView().findViewById(R.id.input_start).performClick();
        waitFor(() -> app.getCurrentScreen() instanceof LocationSearchScreen);
        ListView list = app.getCurrentScreen().getView().findViewById(R.id.list_location_results);
        waitFor(() -> texts(list).startsWith("Current position|"));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(43.6490);
        fix.setLongitude(-79.3778);
        fix.setTime(System.currentTimeMillis());
        locations.simulateLocation(fix);
        waitFor(() -> app.getCurrentScreen() == planner && planner.getRequest().getStartLocation() != null);

        // the fix, as an address named after the time it was taken
        Location2 start = planner.getRequest().getStartLocation();
        assertEquals(-79377800, start.getXCoord());
        assertEquals(43649000, start.getYCoord());
        assertTrue(texts(planner.getView()), texts(planner.getView()).matches("Locating \\w{3}, \\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d\\|.*"));
    }
}
