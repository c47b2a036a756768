/*
 * Checks the drawer's favourites screen. After a departure board search for a station, the history
 * screen's Places tab lists that station, and tapping it reopens the station's tab screen. The
 * stub server is started once for the class, and each test begins with freshInstall. The
 * AppScreens helpers do the clicking, the idling and the waiting for texts.
 */
package de.talnolor.ui.history.quickinput;

import static de.talnolor.testsupport.AppScreens.clickRow;
import static de.talnolor.testsupport.AppScreens.departureBoard;
import static de.talnolor.testsupport.AppScreens.idle;
import static de.talnolor.testsupport.AppScreens.textLine;
import static de.talnolor.testsupport.AppScreens.texts;
import static de.talnolor.testsupport.AppScreens.waitForText;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.testsupport.AppScreens;
import de.talnolor.ui.stationtable.screens.StationTableTabScreen;
import de.talnolor.ui.view.QuickInputPanel;
import de.talnolor.ui.view.TabHostView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The drawer's favourites screen: the history tabs as a screen of their own, listing the station
 * a departure board was searched for; a tap on it opens the station again.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickInputHistoryFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppScreens.serve();
    }

    @Before
    public void freshInstall() {
        AppScreens.freshInstall();
    }

    @Test
    public void searchedStationIsListedAndOpensItsBoard() throws Exception {
        TalnolorApp app = AppScreens.start();
        // The search is asserted so that a failed board search stops the test here, not later at
        // the Places list.
        assertTrue(departureBoard(app, "Union", "Bloor-Yonge"));

        AppScreens.openEntry(app, "favorites");
        // openEntry switches the screen, so the current screen must be the history fragment before
        // its tab host is looked up.
        assertTrue(app.getCurrentScreen() instanceof QuickInputHistoryFragment);
        QuickInputPanel panel = app.getCurrentScreen().getView().findViewById(R.id.tabhost_history);
        clickRow(panel.getTabWidget(), "Places");
        // The idle lets the tab switch create the Places content before its list is looked up.
        idle(300);
        ViewGroup places = panel.getCurrentTabContent().getView().findViewById(R.id.list_history);
        // textLine goes into the failure message, so a failing run shows what the list held.
        assertTrue(textLine(places), texts(places).contains("Union"));

        // the station opens on its info tab, its board a tab away
        clickRow(places, "Union");
        // The station screen opens asynchronously, so the test waits for the info tab's text
        // before checking the screen type.
        assertTrue(waitForText(app.findViewById(R.id.haf_content_frame), "From here"));
        assertTrue(app.getCurrentScreen() instanceof StationTableTabScreen);
        ((TabHostView) app.findViewById(R.id.tabHost_view_stationtable)).setCurrentTab(0);
        // Tab index 0 holds the departure board, whose rows include "Bloor-Yonge".
        assertTrue(waitForText(app.findViewById(R.id.haf_content_frame), "Bloor-Yonge"));
    }
}
