/*
 * Searches trains by line name through the app's train search and checks the overview's text line.
 * A known name lists its trains from now on. A name with no trains shows the server's error text
 * inside the app's own message. The stub server is started once for the class.
 */
package de.talnolor.trainsearch.overview;

import static de.talnolor.testsupport.AppScreens.textLine;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

import de.talnolor.testsupport.AppScreens;

@RunWith(RobolectricTestRunner.class)
public class TrainSearchRequestScreenTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppScreens.serve();
    }

    @Test
    public void aLineNameFindsItsTrainsOfTheDay() throws Exception {
        // midday() returns the zone that was in effect before it ran, and the finally block puts
        // that zone back even when the assertion fails.
        TimeZone zone = AppScreens.midday();
        try {
            TrainSearchOverviewScreen overview = (TrainSearchOverviewScreen) AppScreens.trainSearch(AppScreens.start(), "Lakeshore");
            // textLine joins the overview's texts into one string; the patterns below read those
            // texts as separated by '|'.
            String shown = textLine(overview.getView());
            // the trains from now on, each with its day and the days it runs
            assertTrue(shown, shown.matches("Trains named \"Lakeshore\"\\|(Lakeshore West\\|Today, [^|]+\\|daily\\|)+"));
        } finally {
            AppScreens.zone(zone);
        }
    }

    @Test
    public void aNameNoTrainHasShowsTheServersAnswer() throws Exception {
        TrainSearchOverviewScreen overview = (TrainSearchOverviewScreen) AppScreens.trainSearch(AppScreens.start(), "Eglinton", "Eglinton'");
        String shown = textLine(overview.getView());
        // The pattern is matched against the whole line, so dots and parentheses are escaped, and
        // nothing may follow the error text.
        assertTrue(shown, shown.matches("Trains named \"Eglinton\"\\|The journey planner could not answer the request\\. \\(No journey found for 'Eglinton'\\.\\)\\|"));
    }
}
