package de.talnolor.ui.stationtable.screens;

import static de.talnolor.testsupport.AppScreens.clickRow;
import static de.talnolor.testsupport.AppScreens.departureBoard;
import static de.talnolor.testsupport.AppScreens.idle;
import static de.talnolor.testsupport.AppScreens.texts;
import static de.talnolor.testsupport.AppScreens.waitFor;
import static de.talnolor.testsupport.AppScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.main.TalnolorApp;
import de.talnolor.testsupport.AppScreens;
import de.talnolor.ui.history.view.LocationHistoryItemView;
import de.talnolor.ui.stationtable.view.StationTableEntryView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import stubs.talnolor.TalnolorServer;

/**
 * The departure board from the drawer: a station picked in the location search, then the board
 * of its departures and, on its other tab, its arrivals, loaded from the journey-planner
 * replacement; the stations picked stay in the request screen's history.
 */
@RunWith(RobolectricTestRunner.class)
public class DepartureBoardTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TalnolorServer.start();
    }

    @Before
    public void freshInstall() {
        AppScreens.freshInstall();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void pickedStationShowsItsDepartures() throws Exception {
        TalnolorApp app = boardOfUnion();
        assertTrue(app.getCurrentScreen() instanceof StationTableTabScreen);
        List<String> board = texts(app.findViewById(R.id.haf_content_frame));
        assertTrue(board.toString(), board.contains("Union"));
        assertTrue(board.toString(), board.contains("Departures"));
        assertTrue(board.toString(), board.contains("Line 1 Yonge-University"));
        // on a 360 dp screen each row shows its direction on one line and its whole expand button
        for (StationTableEntryView row : AppScreens.find(app.findViewById(R.id.list_station), StationTableEntryView.class)) {
            TextView direction = row.findViewById(R.id.text_direction);
            View expand = row.findViewById(R.id.button_right_action);
            assertTrue(texts(row).toString(), direction.getLayout().getLineCount() == 1 && direction.getLayout().getEllipsisCount(0) == 0
                    && expand.getRight() <= ((View) expand.getParent()).getWidth());
        }

        // its Arrivals tab: the trains coming in from Bloor-Yonge, at the other platform
        clickRow(app.findViewById(android.R.id.tabs), "Arrivals");
        assertTrue(waitForText(app.findViewById(R.id.haf_content_frame), "←"));
        board = texts(app.findViewById(R.id.haf_content_frame));
        assertEquals(board.toString(), "Bloor-Yonge", board.get(board.indexOf("←") + 1));
        assertEquals(board.toString(), "platform 2", board.get(board.indexOf("←") + 2));
    }

    @Test
    public void aSelectionSetThroughTheFilterViewIsCheckedOnTheBar() throws Exception {
        TalnolorApp app = boardOfUnion();
        ProductFilterController filter = ((StationTableTabScreen) app.getCurrentScreen()).productFilter;
        int selected = filter.getSelectedProducts() == 0b10 ? 0b1 : 0b10;
        filter.setSelectedProducts(selected);
        idle(300);
        assertEquals(selected, filter.getSelectedProducts());
    }

    @Test
    public void stationHistoryAndFavouriteAreKeptAcrossRestartsAndReopenTheBoard() throws Exception {
        TalnolorApp app = boardOfUnion();
        app.onBackPressed();
        idle(500);
        assertTrue(app.getCurrentScreen() instanceof StationTableRequestScreen);
        ViewGroup history = (ViewGroup) app.findViewById(R.id.list_history);
        assertTrue(texts(history).toString(), texts(history).contains("Union"));
        history.getChildAt(0).findViewById(R.id.button_favorite).performClick();
        idle(300);

        // a new start: the lists are read again from their stores
        FavoriteManager.refreshAll();
        TalnolorApp restarted = AppScreens.start();
        restarted.reEnterNavigationItem("departure", true);
        idle(500);
        history = (ViewGroup) restarted.findViewById(R.id.list_history);
        assertTrue(texts(history).toString(), texts(history).contains("Union"));
        assertTrue(FavoriteManager.getMapHistory().getItem(0).getSelected());

        clickRow(history, "Union");
        assertTrue(waitForText(restarted.findViewById(R.id.haf_content_frame), "Bloor-Yonge"));
        assertTrue(restarted.getCurrentScreen() instanceof StationTableTabScreen);
    }

    @Test
    public void aStopTappedInTheNearbyOrStationsTabOpensItsOwnBoard() throws Exception {
        AppScreens.gpsOn();
        TalnolorApp app = AppScreens.start();
        // on Bloor St W, between Spadina and St George
        TabHost tabs = AppScreens.nearbyTab(app, 43.6679, -79.4012);
        assertTrue(waitForText(tabs, "Spadina"));

        // the field empty, then holding the stop opened before: the stop tapped opens its board
        for (String stop : new String[] {"St George", "Spadina"}) {
            assertEquals(stop, boardOf(app, app.findViewById(R.id.result_list), stop));
            app.onBackPressed();
            idle(500);
        }
        // the Stations tab, Spadina in the field
        ((TabHost) app.findViewById(R.id.tabhost_history)).getTabWidget().getChildTabViewAt(0).performClick();
        idle(300);
        assertEquals("St George", boardOf(app, app.findViewById(R.id.list_history), "St George"));
    }

    @Test
    public void laterDeparturesContinueAfterTheLastShown() throws Exception {
        TimeZone zone = AppScreens.midday();
        try {
            TalnolorApp app = AppScreens.start();
            assertTrue(departureBoard(app, "Wellesley", "Bloor-Yonge"));
            ListView board = app.findViewById(R.id.list_station);
            List<Integer> shown = departures(board);
            int last = shown.get(shown.size() - 1);

            app.findViewById(R.id.button_later).performClick();
            assertTrue(waitFor(() -> !departures(board).equals(shown)));
            List<Integer> later = departures(board);
            assertTrue(later + " after " + last, later.get(0) >= last && later.get(later.size() - 1) > last);
        } finally {
            AppScreens.zone(zone);
        }
    }

    /** The departure times of the board's rows, in minutes of the day. */
    private static List<Integer> departures(ListView board) {
        List<Integer> times = new ArrayList<>();
        for (int i = 0; i < board.getAdapter().getCount(); i++) {
            List<String> row = texts(board.getAdapter().getView(i, null, board));
            if (!row.isEmpty() && row.get(0).matches("\\d+:\\d\\d.[ap]m")) {
                times.add(AppScreens.minutesOfDay(row.get(0)));
            }
        }
        return times;
    }

    /** Taps the stop's row in a history or nearby list; returns the station the board then shows. */
    private static String boardOf(TalnolorApp app, ViewGroup list, String stop) {
        for (LocationHistoryItemView row : AppScreens.find(list, LocationHistoryItemView.class)) {
            if (texts(row).contains(stop)) {
                row.performClick();
            }
        }
        waitFor(() -> app.getCurrentScreen() instanceof StationTableTabScreen
                && texts(app.findViewById(R.id.haf_content_frame)).contains("Departures"));
        return texts(app.findViewById(R.id.haf_content_frame)).get(0);
    }

    /** The drawer's departure board, Union picked in the location search, searched. */
    private static TalnolorApp boardOfUnion() throws Exception {
        TalnolorApp app = AppScreens.start();
        assertTrue(departureBoard(app, "Union", "Bloor-Yonge"));
        return app;
    }

    @Test
    public void aTimeSetOnTheFormIsKeptForAStopTappedInTheNearbyOrStationsTab() throws Exception {
        TimeZone zone = AppScreens.midday();
        try {
            AppScreens.gpsOn();
            TalnolorApp app = AppScreens.start();
            TabHost tabs = AppScreens.nearbyTab(app, 43.6679, -79.4012);
            // today 9:40 pm set on the form, picked in its date and time dialog
            AppScreens.formTime(app, false, 21, 40);
            assertTrue(waitForText(tabs, "Spadina"));

            // Spadina tapped in the Nearby tab, then in the Stations tab: its board from 9:40 pm, and back
            // on the form the time kept
            for (int list : new int[] {R.id.result_list, R.id.list_history}) {
                assertEquals("Spadina", boardOf(app, app.findViewById(list), "Spadina"));
                List<Integer> board = departures(app.findViewById(R.id.list_station));
                assertTrue(board.toString(), board.get(0) >= 21 * 60 + 40);
                app.onBackPressed();
                idle(500);
                assertEquals(21 * 60 + 40, AppScreens.minutesOfDay(AppScreens.textLine(app.findViewById(R.id.button_datetime))));
                ((TabHost) app.findViewById(R.id.tabhost_history)).getTabWidget().getChildTabViewAt(0).performClick();
                idle(300);
            }
        } finally {
            AppScreens.zone(zone);
        }
    }
}
