/*
 * Checks that the connection request screen carries four history tabs, two of them ticket lists,
 * and that each ticket tab shows only its empty-list text. The test opens the "connection" stack
 * and switches tabs by index. It idles the main looper between steps, so each tab's content exists
 * before its texts are read.
 */
package de.talnolor.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.testsupport.AppScreens;
import de.talnolor.ui.planner.actions.ConnectionRequestScreen;
import de.talnolor.ui.view.TabHostView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The ticket lists among the history tabs under the connection request, where the configuration
 * puts them.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketListScreenTest {

    @Test
    public void theRequestsTicketTabsListTheFavouriteAndTopTicketsOrSayThatThereAreNone() throws Exception {
        TalnolorApp app = AppScreens.laterStart();
        app.openStackLater("connection");
        // Idling runs the queued stack switch, so the current screen is the request screen by the
        // time it is checked.
        AppScreens.idle(50);

        assertTrue(app.getCurrentScreen() instanceof ConnectionRequestScreen);
        TabHostView tabs = app.getCurrentScreen().getView().findViewById(R.id.tabhost_history);
        assertEquals(List.of("Connections", "Places", "Favourite tickets", "Top tickets"), AppScreens.texts(tabs.getTabWidget()));
        // Index 2 is the third label asserted above, "Favourite tickets"; index 3 below is "Top
        // tickets".
        tabs.setCurrentTab(2);
        AppScreens.idle(50);
        assertTrue(tabs.getCurrentTabContent() instanceof TicketListScreen);
        // The favourites tab holds exactly one text, so this also proves that no ticket rows are
        // listed.
        assertEquals(List.of("No favourite tickets saved"), AppScreens.texts(tabs.getCurrentTabContent().getView()));

        tabs.setCurrentTab(3);
        AppScreens.idle(50);
        assertEquals(List.of("No top sellers available"), AppScreens.texts(tabs.getCurrentTabContent().getView()));
    }
}
