package de.talnolor.ui.screens;

import static de.talnolor.testsupport.AppScreens.textLine;
import static de.talnolor.testsupport.AppScreens.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import de.talnolor.location.AndroidLocationService;
import de.talnolor.main.TalnolorApp;
import de.talnolor.testsupport.AppScreens;

@RunWith(RobolectricTestRunner.class)
public class NearbyJourneysScreenTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppScreens.serve();
    }

    /** The location service is one per process; this test's application gets its own. */
    @Before
    public void freshLocationService() {
        ReflectionHelpers.setStaticField(AndroidLocationService.class, "instance", null);
    }

    @Test
    public void theDrawerShowsTheJourneysAroundThePosition() throws Exception {
        java.util.TimeZone zone = AppScreens.midday();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        TalnolorApp app = AppScreens.launch(TalnolorApp.class, null).get();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(43.6490);
        fix.setLongitude(-79.3778);
        fix.setTime(System.currentTimeMillis());
        AppScreens.openEntry(app, "journeys");
        locations.simulateLocation(fix);
        try {
            waitFor(() -> app.getCurrentScreen() instanceof NearbyJourneysScreen
                    && textLine(app.getCurrentScreen().getView()).length() > 0);
            // the journeys on their way around the position: line, direction, the stop it left and
            // the next one, with their times
            String shown = textLine(app.getCurrentScreen().getView());
            assertTrue(app.getCurrentScreen() + " " + shown, shown.matches("(.*\\|)?Line 1 Yonge-University\\|(Union|Bloor-Yonge)\\|\\d+ k?m\\|\\d+:\\d\\d.[ap]m\\|[^|]+\\|\\d+:\\d\\d.[ap]m\\|.*"));
            // no stop shows the time of a missing one (-1: 11:59 pm)
            assertFalse(shown, shown.matches("(?s).*11:59.pm.*"));
        } finally {
            AppScreens.zone(zone);
        }
    }
}
