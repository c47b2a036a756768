package de.talnolor.ui.screens;

import static de.talnolor.testsupport.PlannerApp.texts;
import static de.talnolor.testsupport.PlannerApp.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import de.talnolor.main.TalnolorApp;
import de.talnolor.testsupport.PlannerApp;

@RunWith(RobolectricTestRunner.class)
public class NearbyJourneysScreenTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PlannerApp.serve();
    }

    @Test
    public void theDrawerShowsTheJourneysAroundThePosition() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        TalnolorApp app = PlannerApp.start();

        PlannerApp.drawer(app, "journeys");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(43.6490);
        fix.setLongitude(-79.3778);
        fix.setTime(System.currentTimeMillis());
        locations.simulateLocation(fix);
        waitFor(() -> app.getCurrentScreen() instanceof NearbyJourneysScreen);
        Thread.sleep(2000);
        waitFor(() -> false);
        if (app.getCurrentScreen().getDialog() != null) System.out.println("DIALOG " + org.robolectric.util.ReflectionHelpers.getField(app.getCurrentScreen(), "message"));
        System.out.println("NEARBY " + app.getCurrentScreen() + " " + app.getCurrentStackName() + " " + texts(app.getCurrentScreen().getView()));
        assertTrue(app.getCurrentScreen() instanceof NearbyJourneysScreen);
    }
}
