/*
 * Tests the journey details screen against the data served by AppScreens. The first test opens a
 * train found between two stations and checks the screen's joined texts for its header and every
 * stop with times and platforms. It runs under midday() and restores the previous zone afterwards.
 * The second test loads a connection leg's journey details itself, opens the screen on that leg,
 * and waits until the push controls are shown.
 */
package de.talnolor.ui.screens;

import static de.talnolor.testsupport.AppScreens.textLine;
import static org.junit.Assert.assertTrue;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

import android.view.View;

import de.talnolor.android.R;
import de.talnolor.data.EditableConnection;
import de.talnolor.main.TalnolorApp;
import de.talnolor.net.DefaultTaskFactory;
import de.talnolor.testsupport.AppScreens;
import de.talnolor.ui.planner.actions.ConnectionDetailsFragment;

@RunWith(RobolectricTestRunner.class)
public class JourneyDetailsScreenTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppScreens.serve();
    }

    @Test
    public void aFoundTrainShowsItsStopsWithTimesAndPlatforms() throws Exception {
        // midday returns the zone that was in effect, which the finally block puts back even if an
        // assertion fails.
        TimeZone zone = AppScreens.midday();
        try {
            TalnolorApp app = AppScreens.launch(TalnolorApp.class, null).get();
            AppScreens.trainDetails(app, "Lakeshore", "Exhibition GO");

            // textLine joins the view's texts, each followed by "|", so the assertions can match
            // the whole screen as one string.
            String shown = textLine(app.getCurrentScreen().getView());
            // The string is passed as the assertion message, so a failure prints what the screen
            // actually showed.
            assertTrue(shown, shown.startsWith("Lakeshore West|Mimico GO|Take as my train|From|Union|To|Mimico GO|"));
            // every stop of the route in order, with its times and platform
            assertTrue(shown, shown.matches(".*\\|(\\d+:\\d\\d.[ap]m)\\|Union\\|Platform 11\\|\\d+:\\d\\d.[ap]m\\|\\d+:\\d\\d.[ap]m\\|Exhibition GO\\|Platform 11\\|\\d+:\\d\\d.[ap]m\\|Mimico GO\\|Platform 11\\|"));
        } finally {
            AppScreens.zone(zone);
        }
    }

    @Test
    public void aConnectionsRideOffersItsJourneyForPush() throws Exception {
        TalnolorApp app = AppScreens.launch(TalnolorApp.class, null).get();
        ConnectionDetailsFragment details = AppScreens.details(app, "Union", "Queen", 1, 1000);

        // the ride with its journey's details loaded, opened as the details open such a leg: its
        // subscription state is not N (the server sends none, read as U), so it offers push
        EditableConnection leg = (EditableConnection) details.getRequest().getSection(0);
        // Details load asynchronously; waitFor polls isDetailed until they arrive, so the screen
        // opens on a detailed leg.
        leg.loadDetails(DefaultTaskFactory.getInstance(app), null);
        assertTrue(AppScreens.waitFor(leg::isDetailed));
        // The screen is built directly from the details fragment and the leg's departure, in the
        // same way the details screen opens such a leg.
        app.showScreen(new JourneyDetailsScreen(app, details, leg, leg.getDeparture()), details, 7);
        assertTrue(AppScreens.waitFor(() -> {
            View push = app.findViewById(R.id.text_journey_set_push);
            // The push text can be absent until the layout is built, hence the null check; both it
            // and the push button must be visible.
            return push != null && push.isShown() && app.findViewById(R.id.button_push).isShown();
        }));
    }
}
