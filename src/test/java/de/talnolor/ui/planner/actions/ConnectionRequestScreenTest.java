package de.talnolor.ui.planner.actions;

import static de.talnolor.testsupport.PlannerApp.texts;
import static de.talnolor.testsupport.PlannerApp.typeAndPick;
import static de.talnolor.testsupport.PlannerApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.testsupport.PlannerApp;

@RunWith(RobolectricTestRunner.class)
public class ConnectionRequestScreenTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PlannerApp.serve();
    }

    @Test
    public void fromToSearchListsConnectionsAndOneOpensItsSections() throws Exception {
        TalnolorApp app = PlannerApp.start();
        PlannerApp.drawer(app, "connection");
        waitFor(() -> app.getCurrentScreen() instanceof ConnectionRequestScreen);
        ConnectionRequestScreen planner = (ConnectionRequestScreen) app.getCurrentScreen();

        planner.getView().findViewById(R.id.input_start).performClick();
        assertEquals("Union", typeAndPick(app, "Union"));
        planner.getView().findViewById(R.id.input_target).performClick();
        assertEquals("Bloor-Yonge", typeAndPick(app, "Bloor"));
        assertTrue(texts(planner.getView()).startsWith("Union|Bloor-Yonge|"));

        planner.getView().findViewById(R.id.button_search_default).performClick();
        waitFor(() -> app.getCurrentScreen() instanceof ConnectionOverviewScreen
                && ((ViewGroup) app.getCurrentScreen().getView().findViewById(R.id.list_connection)).getChildCount() > 0);
        ConnectionOverviewScreen overview = (ConnectionOverviewScreen) app.getCurrentScreen();
        assertTrue(texts(overview.getView()).startsWith("From|Union|To|Bloor-Yonge|"));
        ViewGroup list = overview.getView().findViewById(R.id.list_connection);
        String first = texts(list.getChildAt(0));
        assertTrue(first, first.matches("\\w{3}, \\w{3} \\d+, \\d{4}\\|\\d+:\\d\\d.[ap]m\\|\\d+:\\d\\d.[ap]m\\|.*"));

        list.getChildAt(0).performClick();
        waitFor(() -> app.getCurrentScreen() instanceof ConnectionDetailsFragment);
        String details = texts(app.getCurrentScreen().getView());
        // the sections from the start to the destination, with the fare of the ride
        assertTrue(details, details.matches(".*\\|\\d+:\\d\\d.[ap]m\\|Union\\|.*\\|Bloor-Yonge\\|.*Single fare\\|Adult\\|\\$\\d\\.\\d\\d\\|.*"));
    }
}
