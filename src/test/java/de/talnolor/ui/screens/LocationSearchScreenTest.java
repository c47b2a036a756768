/*
 * Tests the location search used by the connection planner's start and target fields, plus the
 * nearby tab of the boards, all against served data. Stores are reset before each test so that
 * earlier picks do not leak in. The tests check that a picked station is suggested again for an
 * empty field and that a multi-word query only matches places containing every word. They also
 * check that a row's arrow reports its row to the adapter's listener, and that nearby stops are
 * sorted by distance.
 */
package de.talnolor.ui.screens;

import static de.talnolor.testsupport.AppScreens.textLine;
import static de.talnolor.testsupport.AppScreens.typeAndPick;
import static de.talnolor.testsupport.AppScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import de.talnolor.android.LocationSearchAdapter;
import de.talnolor.android.LocationSearchListener;
import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.testsupport.AppScreens;
import de.talnolor.ui.planner.actions.ConnectionRequestScreen;

@RunWith(RobolectricTestRunner.class)
public class LocationSearchScreenTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppScreens.serve();
    }

    @Before
    public void freshInstall() {
        // the stations picked in one test stay in the stores' tables for the next
        AppScreens.freshInstall();
    }

    @Test
    public void typedStationsAreFoundAndAPickedOneIsOfferedAgain() throws Exception {
        // open returns the screen shown for the "connection" entry, which is cast to reach its
        // input fields.
        TalnolorApp app = AppScreens.launch(TalnolorApp.class, null).get();
        ConnectionRequestScreen planner = (ConnectionRequestScreen) AppScreens.open(app, "connection");
        planner.getView().findViewById(R.id.input_start).performClick();
        // typeAndPick types the query into the open search and returns the name of the row it
        // picked, here the only station matching "dund".
        assertEquals("Dundas", typeAndPick(app, "dund"));

        planner.getView().findViewById(R.id.input_target).performClick();
        // Tapping the target field opens the search anew with an empty field, which should list
        // recent picks.
        waitFor(() -> app.getCurrentScreen() instanceof LocationSearchScreen);
        ListView list = app.getCurrentScreen().getView().findViewById(R.id.list_location_results);
        // The suggestions fill in asynchronously, so the check waits for the earlier pick to
        // appear.
        waitFor(() -> textLine(list).contains("Dundas"));
        // the station picked before, among the suggestions of an empty field (no position: the
        // hint to allow location access comes first)
        assertTrue(textLine(list), textLine(list).matches(".*\\|Dundas\\|Line 1 Yonge-University\\|"));
    }

    @Test
    public void aQueryOfSeveralWordsSuggestsOnlyThePlacesWithAllOfThem() throws Exception {
        TalnolorApp app = AppScreens.launch(TalnolorApp.class, null).get();
        ConnectionRequestScreen planner = (ConnectionRequestScreen) AppScreens.open(app, "connection");
        planner.getView().findViewById(R.id.input_start).performClick();
        // This pick is stored, so it becomes a candidate for the next search's suggestions.
        assertEquals("King St West at Spadina Ave", typeAndPick(app, "king st west"));

        planner.getView().findViewById(R.id.input_target).performClick();
        waitFor(() -> app.getCurrentScreen() instanceof LocationSearchScreen);
        ListView list = app.getCurrentScreen().getView().findViewById(R.id.list_location_results);
        ((TextView) app.findViewById(R.id.input_location_name)).setText("king st east at church");
        LocationSearchAdapter adapter = (LocationSearchAdapter) list.getAdapter();
        // Waiting for both the adapter state and the expected row ensures the check below sees the
        // results of this query, not the suggestions shown before typing.
        waitFor(() -> adapter.getState() == 1 && textLine(list).contains("King St East at Church St"));
        // the stop picked before has "king", "st" and "at" but neither "east" nor "church"
        assertFalse(textLine(list), textLine(list).contains("Spadina"));
    }

    @Test
    public void theArrowOfARowTellsTheListenerItsRow() throws Exception {
        TalnolorApp app = AppScreens.launch(TalnolorApp.class, null).get();
        ConnectionRequestScreen planner = (ConnectionRequestScreen) AppScreens.open(app, "connection");
        planner.getView().findViewById(R.id.input_start).performClick();
        waitFor(() -> app.getCurrentScreen() instanceof LocationSearchScreen);
        ListView list = app.getCurrentScreen().getView().findViewById(R.id.list_location_results);
        ((TextView) app.findViewById(R.id.input_location_name)).setText("king st");
        LocationSearchAdapter adapter = (LocationSearchAdapter) list.getAdapter();
        // At least two rows are needed so that row index 1 exists below.
        waitFor(() -> adapter.getState() == 1 && adapter.getCount() > 1);
        List<Integer> tapped = new ArrayList<>();
        // Replaces the adapter's listener; only arrow clicks are recorded, so every entry in
        // tapped is a reported row position.
        adapter.setListener(new LocationSearchListener() {
            public void onResultsReady() { }
            public void onStateChanged(int state) { }
            public void onArrowClick(int position) { tapped.add(position); }
        });
        // the arrow button carries its row as its id
        adapter.getView(1, null, list).findViewById(1).performClick();
        // Exactly one tap must be reported, and it must carry row 1.
        assertEquals(Arrays.asList(1), tapped);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theBoardsNearbyTabListsTheStopsAroundThePositionNearestFirst() throws Exception {
        // GPS is switched on before the start so the app can get a position.
        AppScreens.gpsOn();
        TalnolorApp app = AppScreens.start();
        // on Church Street between King and Queen
        TabHost tabs = AppScreens.nearbyTab(app, 43.6540, -79.3740);

        // Waits until the first distance, ending in " m|", has been rendered.
        waitFor(() -> textLine(tabs).contains(" m|"));
        // Stops must be listed in ascending distance, e.g. Queen at 463 m comes before King at 635
        // m.
        assertTrue(textLine(tabs), textLine(tabs).contains("Nearby|Queen|463 m|King St East at Church St|511 m|Dundas|598 m|King|635 m|"));
    }
}
