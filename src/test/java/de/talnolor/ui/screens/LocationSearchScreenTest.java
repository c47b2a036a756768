package de.talnolor.ui.screens;

import static de.talnolor.testsupport.PlannerApp.texts;
import static de.talnolor.testsupport.PlannerApp.typeAndPick;
import static de.talnolor.testsupport.PlannerApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.testsupport.PlannerApp;
import de.talnolor.ui.planner.actions.ConnectionRequestScreen;

@RunWith(RobolectricTestRunner.class)
public class LocationSearchScreenTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PlannerApp.serve();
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
}
