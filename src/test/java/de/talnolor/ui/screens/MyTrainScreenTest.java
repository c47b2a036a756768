package de.talnolor.ui.screens;

import static de.talnolor.testsupport.AppScreens.textLine;
import static de.talnolor.testsupport.AppScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.main.TalnolorApp;
import de.talnolor.testsupport.AppScreens;

@RunWith(RobolectricTestRunner.class)
public class MyTrainScreenTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppScreens.serve();
    }

    @After
    public void tearDown() {
        AppConfig.getInstance3().setValue("TRAININFO_SHOW_TAKE_AS_MY_TRAIN", "0");
    }

    @Test
    public void aTrainTakenAsMyTrainIsShownInTheMyTrainTab() throws Exception {
        AppConfig.getInstance3().setValue("TRAININFO_SHOW_TAKE_AS_MY_TRAIN", "1");
        TimeZone zone = AppScreens.midday();
        try {
            TalnolorApp app = AppScreens.start();
            AppScreens.trainDetails(app, "Lakeshore", "Exhibition GO");
            View take = app.getCurrentScreen().getView().findViewById(R.id.button_journey_details_take_as_my_train);
            assertEquals(View.VISIBLE, take.getVisibility());

            take.performClick();
            waitFor(() -> app.getCurrentScreen() instanceof MyTrainScreen
                    && textLine(app.getCurrentScreen().getView()).contains("Exhibition GO"));

            assertEquals("my_train", app.getCurrentStackName());
            String shown = textLine(app.getCurrentScreen().getView());
            assertTrue(shown, shown.startsWith("Lakeshore West|Mimico GO|From|Union|To|Mimico GO|"));
            assertEquals(View.GONE, app.getCurrentScreen().getView()
                    .findViewById(R.id.button_journey_details_take_as_my_train).getVisibility());
        } finally {
            AppScreens.zone(zone);
        }
    }
}
