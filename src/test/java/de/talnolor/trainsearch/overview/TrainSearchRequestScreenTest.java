package de.talnolor.trainsearch.overview;

import static de.talnolor.testsupport.PlannerApp.texts;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

import de.talnolor.testsupport.PlannerApp;

@RunWith(RobolectricTestRunner.class)
public class TrainSearchRequestScreenTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PlannerApp.serve();
    }

    @Test
    public void aLineNameFindsItsTrainsOfTheDay() throws Exception {
        TimeZone zone = PlannerApp.midday();
        try {
            TrainSearchOverviewScreen overview = (TrainSearchOverviewScreen) PlannerApp.trainSearch(PlannerApp.start(), "Lakeshore");
            String shown = texts(overview.getView());
            // the trains from now on, each with its day and the days it runs
            assertTrue(shown, shown.matches("Trains named \"Lakeshore\"\\|(Lakeshore West\\|Today, [^|]+\\|daily\\|)+"));
        } finally {
            PlannerApp.zone(zone);
        }
    }
}
