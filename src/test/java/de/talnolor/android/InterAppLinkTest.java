/*
 * Launches TalnolorApp under Robolectric with ACTION_VIEW intents that carry inter-app query
 * links, served by the local server started once per class, and waits on the screens the planner
 * shows. Without start, the link only fills the connection request screen. With start, it runs the
 * search and lands on the connection overview, going through a stop list first when a name matches
 * several stops. Screens and lists fill asynchronously, so each check polls a condition before
 * asserting.
 */
package de.talnolor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;

import de.talnolor.main.TalnolorApp;
import de.talnolor.testsupport.AppScreens;
import de.talnolor.ui.planner.actions.ConnectionOverviewScreen;
import de.talnolor.ui.planner.actions.ConnectionRequestScreen;
import de.talnolor.ui.screens.LocationListScreen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.talnolor.TalnolorServer;

/**
 * Links of the inter-app scheme, as another app (or a web page) opens them on the journey planner.
 */
@RunWith(RobolectricTestRunner.class)
public class InterAppLinkTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TalnolorServer.start();
    }

    @Test
    public void aQueryLinkOpensThePlannerWithItsStopsAndTime() throws Exception {
        // A dd.M.yy date and an arrival time. Nothing asks for a search, so the request screen is
        // where the link ends up.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("cityrail://query?S=Union&Z=Bloor-Yonge&date=3.2.27&time=08:10&timeSel=arrive"));
        final TalnolorApp app = AppScreens.launch(TalnolorApp.class, link).get();
        // Waits until the target's name appears, because the screen fills in after launch.
        AppScreens.waitFor(() -> AppScreens.texts(app.getWindow().getDecorView()).contains("Bloor-Yonge"));

        assertEquals("connection", app.getCurrentStackName());
        assertTrue(app.getCurrentScreen(true) instanceof ConnectionRequestScreen);
        List<String> shown = AppScreens.texts(app.getWindow().getDecorView());
        // The start is shown before the target, judged by their positions among the window's
        // texts.
        assertTrue(shown.toString(), shown.indexOf("Union") < shown.indexOf("Bloor-Yonge"));
        // timeSel=arrive: the time is the arrival's (a no-break space before am)
        assertTrue(shown.toString(), shown.contains("arr. Wed, Feb 3, 2027, 8:10\u00a0am"));
    }

    @Test
    public void aQueryLinkWithStartShowsTheConnectionsFound() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("cityrail://query?S=Union&Z=Bloor-Yonge&date=3.2.27&time=08:10&start=1"));
        final TalnolorApp app = AppScreens.launch(TalnolorApp.class, link).get();
        // Waits for both the overview screen and at least one connection row, because the list
        // fills only after the search answers.
        AppScreens.waitFor(() -> app.getCurrentScreen() instanceof ConnectionOverviewScreen
                && ((ViewGroup) app.getCurrentScreen().getView().findViewById(R.id.list_connection)).getChildCount() > 0);

        assertEquals("connection", app.getCurrentStackName());
        assertTrue(app.getCurrentScreen().getClass().getName(), app.getCurrentScreen() instanceof ConnectionOverviewScreen);
        String shown = AppScreens.textLine(app.getCurrentScreen().getView());
        // textLine joins the view's texts with bars, and the screen begins with the link's start
        // and target.
        assertTrue(shown, shown.startsWith("From|Union|To|Bloor-Yonge|"));
        // the first connection found, on the link's date
        String first = AppScreens.textLine(((ViewGroup) app.getCurrentScreen().getView().findViewById(R.id.list_connection)).getChildAt(0));
        assertTrue(first, first.startsWith("Wed, Feb 3, 2027|"));
    }

    @Test
    public void aQueryLinkWithANameOfSeveralStopsOffersThemToPickFrom() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("cityrail://query?S=Spadina&Z=Sherbourne&start=1"));
        final TalnolorApp app = AppScreens.launch(TalnolorApp.class, link).get();
        // Spadina matches several stops, so the flow stops at a list to pick from.
        AppScreens.waitFor(() -> app.getCurrentScreen() instanceof LocationListScreen);
        ListView stops = app.getCurrentScreen().getView().findViewById(R.id.list_locations);
        // The list fills asynchronously. Its text is the failure message if the expected stop
        // never appears.
        assertTrue(AppScreens.textLine(stops), AppScreens.waitForText(stops, "King St West at Spadina Ave"));

        // Picking a stop resumes the search, which ends on the overview with the picked start.
        AppScreens.clickRow(stops, "Spadina");
        AppScreens.waitFor(() -> app.getCurrentScreen() instanceof ConnectionOverviewScreen && app.getCurrentScreen().getView() != null
                && ((ViewGroup) app.getCurrentScreen().getView().findViewById(R.id.list_connection)).getChildCount() > 0);
        String shown = AppScreens.textLine(app.getCurrentScreen().getView());
        assertTrue(shown, shown.startsWith("From|Spadina|To|Sherbourne|"));
    }

    @Test
    public void theStopsListStopsRefreshingOnceAStopIsPicked() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("cityrail://query?S=Spadina&Z=Union&start=1"));
        final TalnolorApp app = AppScreens.launch(TalnolorApp.class, link).get();
        AppScreens.waitFor(() -> app.getCurrentScreen() instanceof LocationListScreen);
        ListView stops = app.getCurrentScreen().getView().findViewById(R.id.list_locations);
        assertTrue(AppScreens.textLine(stops), AppScreens.waitForText(stops, "King St West at Spadina Ave"));
        // A one-slot array, so the anonymous observer can count into it.
        final int[] refreshes = {0};
        // Registered only after the list has its results, so the initial fills are not counted.
        stops.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override public void onChanged() { refreshes[0]++; }
        });

        AppScreens.clickRow(stops, "Spadina");
        AppScreens.waitFor(() -> !(app.getCurrentScreen() instanceof LocationListScreen));
        // Reset once the list screen is gone, so only refreshes that come after the pick count
        // during the idle period.
        refreshes[0] = 0;
        AppScreens.idle(2000);
        assertEquals(0, refreshes[0]);
    }

    @Test
    public void aQueryLinkWithNoConnectionSaysSo() throws Exception {
        // trains only, between two stops of Line 2
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("cityrail://query?S=Bay&Z=Castle%20Frank&journeyProducts=8&start=1"));
        // journeyProducts=8 leaves only trains, so the search finds nothing and the overview shows
        // the server's message with its code.
        final TalnolorApp app = AppScreens.launch(TalnolorApp.class, link).get();
        AppScreens.waitFor(() -> app.getCurrentScreen() instanceof ConnectionOverviewScreen && app.getCurrentScreen().getView() != null);

        assertTrue(AppScreens.textLine(app.getCurrentScreen().getView()),
                AppScreens.waitForText(app.getCurrentScreen().getView(), "No connection found. (H890)"));
    }
}
