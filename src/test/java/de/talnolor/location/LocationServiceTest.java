/*
 * Tests the location service that HeadingSourceFactory returns on a plain Application, where it is
 * an AndroidLocationService backed by the platform location manager. Robolectric's shadow location
 * manager supplies the providers and fixes. Each test records listener callbacks in a Recorder and
 * compares the event list: one location for the first fix, an error when no provider is on, and
 * only a timeout when no fix comes in time. A separate test drives a GooglePeriodicRequest
 * directly and checks that stopping it during connect leaves its client not connecting. The main
 * looper is idled after each step so work posted to it runs before the next check.
 */
package de.talnolor.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The position the maps, home and planner ask for: without Google Play services the service of
 * the Android location manager answers, one fix per request, or the request times out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationServiceTest {

    private Application app;
    private ShadowLocationManager locationManager;
    /**
     * JUnit makes a new test instance per test, so each test starts with an empty event list.
     */
    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Grants fine and coarse location, so the tests reach the provider checks and fixes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locationManager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    }

    @Test
    public void theFirstFixReachesTheListenerOnce() {
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LocationService service = HeadingSourceFactory.getLocationService(app);
        assertTrue(service instanceof AndroidLocationService);

        // The 60-second timeout is far longer than the test runs, so only a fix can end this
        // request.
        service.requestLocation(60000, recorder);
        shadowOf(Looper.getMainLooper()).idle();
        locationManager.simulateLocation(fix(43.6453, -79.3806));
        shadowOf(Looper.getMainLooper()).idle();
        // A second fix at another place; the expected single event shows a request answers one fix
        // only.
        locationManager.simulateLocation(fix(43.6500, -79.3900));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("location"), recorder.events);
        // Positions are held in 1E6 degrees: 43.6453 becomes 43645300 and -79.3806 becomes
        // -79380600, both from the first fix.
        assertEquals(43645300, recorder.position.getLatitude());
        assertEquals(-79380600, recorder.position.getLongitude());
        // The service keeps the delivered position as its last location, the very object the
        // listener received.
        assertSame(recorder.position, service.getLocation());
    }

    @Test
    public void withoutProviderTheListenerHearsAnError() {
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        HeadingSourceFactory.getLocationService(app).requestLocation(60000, recorder);

        // With both GPS and network off, the error arrives during requestLocation itself, with no
        // looper idling needed.
        assertEquals(List.of("error " + LocationEvent.ERR_NO_PROVIDER), recorder.events);
    }

    @Test
    public void aRequestWithoutFixTimesOutAndIgnoresALateFix() throws InterruptedException {
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        LocationService service = HeadingSourceFactory.getLocationService(app);

        // A 50 ms timeout, waited for in real time. The loop sleeps in 25 ms steps, at most 40
        // times (1 second), until the recorder hears anything.
        service.requestLocation(50, recorder);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 40 && recorder.events.isEmpty(); i++) {
            Thread.sleep(25);
        }
        // Marked as a network fix to match the only enabled provider; it arrives after the timeout
        // and must not be reported.
        Location late = fix(43.6453, -79.3806);
        late.setProvider(LocationManager.NETWORK_PROVIDER);
        locationManager.simulateLocation(late);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("timeout"), recorder.events);
    }

    @Test
    public void aGoogleSessionRemovedWhileItsClientConnectsEndsTheConnect() {
        GooglePeriodicRequest session = new GooglePeriodicRequest(1000, recorder, app);
        session.start();
        session.stop();
        shadowOf(Looper.getMainLooper()).idle();

        // a client still connecting would, once connected, request updates for the removed session
        assertFalse(session.apiClient.isConnecting());
    }

    /**
     * Builds a GPS fix with 10 m accuracy, stamped with the current time.
     */
    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /**
     * Keeps callbacks as short strings in arrival order. The methods are synchronized because the
     * timeout test polls events while a timer may call in from another thread.
     */
    private static class Recorder implements LocationListener {
        final List<String> events = new ArrayList<>();
        GpsPosition position;

        @Override
        public synchronized void onTimeout() {
            events.add("timeout");
        }

        @Override
        public synchronized void onLocation(GpsPosition location) {
            events.add("location");
            position = location;
        }

        @Override
        public synchronized void onError(LocationEvent errCode) {
            events.add("error " + errCode);
        }

        @Override
        public synchronized void onStop() {
            events.add("stop");
        }
    }
}
