/*
 * Drives the connection planner through the running app as its user would. options() enters Union
 * to Broadview on the request screen and opens its options, streetcarsOnly() picks a
 * means-of-transport preset there, and search() backs out to the request screen, searches and
 * collects the content description of each listed connection. Each test checks the options
 * screen's text line after a choice, then the descriptions that search() returns. The stub server
 * starts once for the class, and before each test the clock is set to midday, keeping the zone in
 * force then so that zoneBack() can put it back.
 */
package de.talnolor.ui.planner.actions;

import static de.talnolor.testsupport.AppScreens.textLine;
import static de.talnolor.testsupport.AppScreens.typeAndPick;
import static de.talnolor.testsupport.AppScreens.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.testsupport.AppScreens;
import de.talnolor.ui.screens.LineFilterScreen;
import de.talnolor.ui.screens.ProductSelectionScreen;
import de.talnolor.ui.screens.ProfileListScreen;
import de.talnolor.ui.view.CustomListView;

/**
 * The products and the line filter of a connection request, picked in the request's options and
 * left with the back key (their Done command), as its user does.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionOptionsScreenTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class, since every test searches against the same stub data.
        AppScreens.serve();
    }

    /** The subway runs then, whenever the test runs. */
    private TimeZone zone;

    @Before
    public void midday() {
        // The zone kept here is the one in force before midday() moved the clock; zoneBack()
        // restores it so the next test sees the usual zone.
        zone = AppScreens.midday();
    }

    @After
    public void zoneBack() {
        AppScreens.zone(zone);
    }

    @Test
    public void onlyStreetcarsFindsConnectionsByStreetcarOnly() throws Exception {
        TalnolorApp app = AppScreens.launch(TalnolorApp.class, null).get();
        streetcarsOnly(app);

        // without the choice the subway (Line 1, then Line 2) is among them
        for (String connection : search(app)) {
            assertTrue(connection, connection.contains("with 504;"));
        }
    }

    @Test
    public void aLineFilterLeavesOutTheLinesNamed() throws Exception {
        TalnolorApp app = AppScreens.launch(TalnolorApp.class, null).get();
        options(app).findViewById(R.id.button_line_filter).performClick();
        waitFor(() -> app.getCurrentScreen() instanceof LineFilterScreen);
        // Switches the filter to leaving lines out; the text typed next is a comma-separated list
        // of line names.
        app.getCurrentScreen().getView().findViewById(R.id.line_filter_exclude).performClick();
        ((EditText) app.getCurrentScreen().getView().findViewById(R.id.input_line_filter)).setText("1,2");
        // The back key is the screen's Done command, so the filter typed is applied as the screen
        // is left.
        app.onBackPressed();
        waitFor(() -> app.getCurrentScreen() instanceof ConnectionOptionsScreen);
        // textLine joins the visible texts with "|", so the summary must appear as a whole field
        // of its own.
        assertTrue(textLine(app.getCurrentScreen().getView()), textLine(app.getCurrentScreen().getView()).contains("|not with lines 1,2|"));

        // without the filter the subway (Line 1, then Line 2) is among them
        for (String connection : search(app)) {
            assertTrue(connection, connection.contains("with 504;"));
        }
    }

    @Test
    public void noProfileLeavesTheSavedOnesOptions() throws Exception {
        TalnolorApp app = AppScreens.start();
        streetcarsOnly(app);
        // Saves the options as they stand, with the streetcar preset, under the name typed into
        // the naming dialog.
        app.getCurrentScreen().getView().findViewById(R.id.button_profile_save).performClick();
        AlertDialog naming = (AlertDialog) ShadowDialog.getLatestDialog();
        AppScreens.find(naming.getWindow().getDecorView(), EditText.class).get(0).setText("Streetcar");
        naming.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the save time to finish before the profile list is opened.
        AppScreens.idle(300);

        app.getCurrentScreen().getView().findViewById(R.id.button_profile_select).performClick();
        waitFor(() -> app.getCurrentScreen() instanceof ProfileListScreen);
        AppScreens.clickRow(app.getCurrentScreen().getView().findViewById(R.id.list_profiles), "No profile");
        waitFor(() -> app.getCurrentScreen() instanceof ConnectionOptionsScreen);
        // Picking "No profile" must drop the saved profile's preset from these options.
        assertFalse(textLine(app.getCurrentScreen().getView()), textLine(app.getCurrentScreen().getView()).contains("|only by Streetcar|"));
        // Union to Broadview by subway again
        List<String> connections = search(app);
        assertTrue(connections.toString(), connections.toString().contains("with 1 then 2;"));
        // The start and destination of the request are kept when the profile is changed.
        assertTrue(textLine(app.getCurrentScreen().getView()), textLine(app.getCurrentScreen().getView()).startsWith("From|Union|To|Broadview|"));
    }

    /** Picks the means-of-transport preset "Streetcar" (only streetcars) in the options of {@link #options}. */
    private static void streetcarsOnly(TalnolorApp app) throws Exception {
        AppScreens.clickRow(options(app), "Means of transport");
        waitFor(() -> app.getCurrentScreen() instanceof ProductSelectionScreen);
        ((CustomListView) app.getCurrentScreen().getView().findViewById(R.id.list_presets)).getChildAt(1).performClick();
        app.onBackPressed();
        waitFor(() -> app.getCurrentScreen() instanceof ConnectionOptionsScreen);
        assertTrue(textLine(app.getCurrentScreen().getView()), textLine(app.getCurrentScreen().getView()).contains("|only by Streetcar|"));
    }

    /** Opens the planner from the drawer, asks from Union to Broadview and opens its options. */
    private static ViewGroup options(TalnolorApp app) throws Exception {
        AppScreens.openEntry(app, "connection");
        waitFor(() -> app.getCurrentScreen() instanceof ConnectionRequestScreen);
        ConnectionRequestScreen planner = (ConnectionRequestScreen) app.getCurrentScreen();
        planner.getView().findViewById(R.id.input_start).performClick();
        typeAndPick(app, "Union");
        planner.getView().findViewById(R.id.input_target).performClick();
        typeAndPick(app, "Broadview");
        planner.getView().findViewById(R.id.options_description).performClick();
        waitFor(() -> app.getCurrentScreen() instanceof ConnectionOptionsScreen);
        // The parent of the line filter button is the container of the option rows, so callers can
        // click a row by its label or find the filter button in it.
        return (ViewGroup) app.getCurrentScreen().getView().findViewById(R.id.button_line_filter).getParent();
    }

    /** Leaves the options with the back key, searches and returns what the connections shown tell. */
    private static List<String> search(TalnolorApp app) throws Exception {
        // Back on the options screen is its Done command; it returns to the request screen with
        // the choices in force.
        app.onBackPressed();
        waitFor(() -> app.getCurrentScreen() instanceof ConnectionRequestScreen);
        app.getCurrentScreen().getView().findViewById(R.id.button_search_default).performClick();
        // The overview can appear before its results, so the wait also needs at least one row.
        waitFor(() -> app.getCurrentScreen() instanceof ConnectionOverviewScreen
                && ((ViewGroup) app.getCurrentScreen().getView().findViewById(R.id.list_connection)).getChildCount() > 0);
        ViewGroup list = app.getCurrentScreen().getView().findViewById(R.id.list_connection);
        List<String> connections = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // String.valueOf turns a missing description into "null" and does not throw.
            connections.add(String.valueOf(list.getChildAt(i).getContentDescription()));
        }
        // Without this, a search returning no rows would pass every per-connection check in the
        // tests by checking nothing.
        assertTrue(connections.toString(), !connections.isEmpty());
        return connections;
    }
}
