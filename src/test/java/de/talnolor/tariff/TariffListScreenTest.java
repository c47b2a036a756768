/*
 * Drives the app against the stub server. It opens the details of the first connection found from
 * Queen to Mimico GO, with days 1 and hhmm 1000. It checks that the details' tariff list shows one
 * fare per operator and that its button opens a TariffListScreen listing every fare by operator.
 * Texts are read from visible views in layout order.
 */
package de.talnolor.tariff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;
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
 * The fares of a connection: the overview's in its details, all of them behind the details' button.
 */
@RunWith(RobolectricTestRunner.class)
public class TariffListScreenTest {

    @BeforeClass
    public static void startServer() throws IOException {
        // The stub server is started once for the whole class, before the app is launched.
        TalnolorServer.start();
    }

    @Test
    public void theDetailsShowTheOverviewFaresAndTheirButtonListsAllFaresOfEachOperator() throws Exception {
        TalnolorApp app = AppScreens.laterStart();
        // line 1 from Queen to Union, then the Lakeshore West train to Mimico GO
        ConnectionDetailsFragment details = AppScreens.details(app, "Queen", "Mimico GO", 1, 1000);
        List<String> overview = AppScreens.texts(details.getView().findViewById(R.id.list_connection_tariff));
        // containsAll ignores order and duplicates, and the list itself is the failure message.
        assertTrue(overview.toString(), overview.containsAll(List.of("Single fare", "$3.35", "One way", "$4.60")));
        // The day pass appears only on the full list, not in the overview.
        assertFalse(overview.contains("Day pass"));

        View button = details.getView().findViewById(R.id.button_show_tariff_list);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // Idling the main looper lets the click's screen change run before the current screen is
        // read.
        AppScreens.idle(50);

        assertTrue(app.getCurrentScreen() instanceof TariffListScreen);
        List<String> all = AppScreens.texts(app.getCurrentScreen().getView());
        // Each operator block is its name, a Ticket/Price header, then one row per fare: ticket
        // name, rider group and price.
        assertEquals(List.of("Toronto Transit Commission", "Ticket", "Price",
                "Single fare", "Adult", "$3.35", "Day pass", "Unlimited rides until 5:30 the next morning", "$13.50",
                "Single fare", "Senior (65+)", "$2.30", "Single fare", "Child (12 and under)", "$0.00",
                "GO Transit", "Ticket", "Price", "One way", "Adult", "$4.60", "One way", "Senior (65+)", "$2.75"), all);
    }
}
