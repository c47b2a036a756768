package de.talnolor.ui.screens;

import static de.talnolor.testsupport.AppScreens.textLine;
import static org.junit.Assert.assertTrue;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.testsupport.AppScreens;

@RunWith(RobolectricTestRunner.class)
public class JourneyDetailsScreenTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppScreens.serve();
    }

    @Test
    public void aFoundTrainShowsItsStopsWithTimesAndPlatforms() throws Exception {
        TimeZone zone = AppScreens.midday();
        try {
            TalnolorApp app = AppScreens.launch(TalnolorApp.class, null).get();
            AppScreens.trainDetails(app, "Lakeshore", "Exhibition GO");

            String shown = textLine(app.getCurrentScreen().getView());
            assertTrue(shown, shown.startsWith("Lakeshore West|Mimico GO|Take as my train|From|Union|To|Mimico GO|"));
            // every stop of the route in order, with its times and platform
            assertTrue(shown, shown.matches(".*\\|(\\d+:\\d\\d.[ap]m)\\|Union\\|Platform 11\\|\\d+:\\d\\d.[ap]m\\|\\d+:\\d\\d.[ap]m\\|Exhibition GO\\|Platform 11\\|\\d+:\\d\\d.[ap]m\\|Mimico GO\\|Platform 11\\|"));
        } finally {
            AppScreens.zone(zone);
        }
    }
}
