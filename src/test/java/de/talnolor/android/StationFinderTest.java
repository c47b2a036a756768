/*
 * Checks StationFinder, the activity other apps start with the stop-request action. It shows a
 * location search, returns the picked stop's name, id and coordinates as extras with RESULT_OK,
 * and otherwise leaves the caller with RESULT_CANCELED. The second test calls handleIntent and
 * onResult directly on an activity that was only constructed. It checks that other intents are
 * left to the app and that a result that is not a station is refused.
 */
package de.talnolor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import de.talnolor.data.Location2;
import de.talnolor.testsupport.AppScreens;
import de.talnolor.ui.screens.LocationSearchScreen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.talnolor.TalnolorServer;

/**
 * The stop picker other apps start with de.talnolor.android.ACTION_GET_STOP.
 */
@RunWith(RobolectricTestRunner.class)
public class StationFinderTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TalnolorServer.start();
    }

    @Test
    public void aStopPickedInTheSearchGoesBackToTheCallingApp() throws Exception {
        // The showhint extra becomes the input's hint.
        Intent pick = new Intent("de.talnolor.android.ACTION_GET_STOP").putExtra("showhint", "Your stop");
        final StationFinder finder = AppScreens.launch(StationFinder.class, pick).get();
        AppScreens.waitFor(() -> finder.getCurrentScreen() instanceof LocationSearchScreen
                && finder.findViewById(R.id.input_location_name) != null);
        // until a stop is picked, the caller gets "cancelled"
        assertEquals(Activity.RESULT_CANCELED, shadowOf(finder).getResultCode());

        EditText input = finder.findViewById(R.id.input_location_name);
        assertEquals("Your stop", input.getHint().toString());
        // Setting the text starts the search that fills the result list.
        input.setText("Union");
        final ListView results = finder.findViewById(R.id.list_location_results);
        // the search's filter publishes from its worker thread under Robolectric: wait until the
        // list has settled on the found stop
        for (int settled = 0; settled < 3; settled++) {
            Thread.sleep(100);
            AppScreens.waitFor(() -> results.getAdapter().getCount() > 0 && results.getAdapter().getItem(0) != null);
        }
        // Clicking the first result returns it to the caller. The finish comes after the click
        // asynchronously, so it is awaited.
        shadowOf(results).performItemClick(0);
        AppScreens.waitFor(finder::isFinishing);

        assertTrue(finder.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(finder).getResultCode());
        Intent result = shadowOf(finder).getResultIntent();
        assertEquals("Union", result.getStringExtra("station.name"));
        // Id and coordinates come back as int extras, and 0 is the default if one is missing.
        assertEquals(100, result.getIntExtra("station.id", 0));
        assertEquals(-79380600, result.getIntExtra("station.geo.x", 0));
        assertEquals(43645200, result.getIntExtra("station.geo.y", 0));
    }

    @Test
    public void onlyAStationIsReturnedAndOtherIntentsAreLeftToTheApp() {
        // Only constructed, never set up, so handleIntent and onResult run without any lifecycle
        // calls.
        StationFinder finder = Robolectric.buildActivity(StationFinder.class, new Intent(Intent.ACTION_MAIN)).get();
        // not a stop request: the app opens as usual
        assertFalse(finder.handleIntent());

        Location2 address = new Location2("Front St W 65", "A=2@O=Front St W 65@");
        address.setTypeIndex(2);
        // An address of type 2 is not a station, so the activity finishes with RESULT_CANCELED and
        // a result intent without extras.
        finder.onResult(address, 0);
        assertTrue(finder.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(finder).getResultCode());
        assertNull(shadowOf(finder).getResultIntent().getExtras());
    }
}
