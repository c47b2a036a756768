package de.talnolor.export;

import static de.talnolor.testsupport.AppScreens.departureBoard;
import static de.talnolor.testsupport.AppScreens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.testsupport.AppScreens;
import de.talnolor.testsupport.ShadowMainThreadFilter;
import de.talnolor.ui.view.TabHostView;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.talnolor.TalnolorServer;

/**
 * Sharing a station, where the configuration allows it: its info on the departure board shares a
 * link that opens it in the app, through a landing page of the journey-planner server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMainThreadFilter.class)
public class LocationShareTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TalnolorServer.start();
    }

    @Test
    public void theStationInfoSharesALinkToTheStation() throws Exception {
        TalnolorApp app = AppScreens.laterStart();
        assertTrue(departureBoard(app, "Union", "Bloor-Yonge"));

        TabHostView tabs = (TabHostView) app.findViewById(R.id.tabHost_view_stationtable);
        tabs.setCurrentTab(2);
        idle(300);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the start asked for (the contacts permission)
        }
        tabs.getCurrentTabContent().getView().findViewById(R.id.button_location_share).performClick();
        AppScreens.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Location", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        String prefix = "Location: Union\n\nOpen the location in the app:\n";
        assertTrue(text, text.startsWith(prefix + TalnolorServer.BASE_URL + "/l/"));
        // the landing page leads to the app's link of the station
        String page = new String(new URL(text.substring(prefix.length())).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains(app.getString(R.string.haf_interapp_intent_filter_scheme) + "://import?mode=loc&amp;name=Union&amp;lid="));
    }
}
