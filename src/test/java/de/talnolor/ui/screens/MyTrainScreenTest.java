package de.talnolor.ui.screens;

import static de.talnolor.testsupport.PlannerApp.texts;
import static de.talnolor.testsupport.PlannerApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.main.TalnolorApp;
import de.talnolor.testsupport.PlannerApp;

@RunWith(RobolectricTestRunner.class)
public class MyTrainScreenTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PlannerApp.serve();
    }

    @After
    public void tearDown() {
        AppConfig.getInstance3().setValue("TRAININFO_SHOW_TAKE_AS_MY_TRAIN", "0");
    }

    @Test
    public void aTrainTakenAsMyTrainIsShownInTheMyTrainTab() throws Exception {
        AppConfig.getInstance3().setValue("TRAININFO_SHOW_TAKE_AS_MY_TRAIN", "1");
        TimeZone zone = PlannerApp.midday();
        try {
            TalnolorApp app = PlannerApp.start();
            BaseDialogFragment trains = PlannerApp.trainSearch(app, "Lakeshore");
            ListView list = trains.getView().findViewById(R.id.list_train_search_result);
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            waitFor(() -> app.getCurrentScreen() instanceof JourneyDetailsScreen
                    && texts(app.getCurrentScreen().getView()).contains("Exhibition GO"));
            View take = app.getCurrentScreen().getView().findViewById(R.id.button_journey_details_take_as_my_train);
            assertEquals(View.VISIBLE, take.getVisibility());

            take.performClick();
            waitFor(() -> app.getCurrentScreen() instanceof MyTrainScreen
                    && texts(app.getCurrentScreen().getView()).contains("Exhibition GO"));

            assertEquals("my_train", app.getCurrentStackName());
            String shown = texts(app.getCurrentScreen().getView());
            assertTrue(shown, shown.startsWith("Lakeshore West|Mimico GO|From|Union|To|Mimico GO|"));
            assertEquals(View.GONE, app.getCurrentScreen().getView()
                    .findViewById(R.id.button_journey_details_take_as_my_train).getVisibility());
        } finally {
            PlannerApp.zone(zone);
        }
    }
}
