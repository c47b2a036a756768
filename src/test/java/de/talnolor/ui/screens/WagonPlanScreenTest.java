/*
 * Tests the wagon plan of a train in two ways. First, the small plan embedded in an expanded row
 * of the Exhibition GO board, whose touch opens the full WagonPlanScreen. Second, that screen's
 * search for the seat nearest a position. Each page is fetched through AppScreens.page to check
 * its markup, and the full plan's URL is compared with the small one minus its view parameter. The
 * zone field holds the zone replaced by midday, so the After method can restore it even when a
 * test fails.
 */
package de.talnolor.ui.screens;

import static de.talnolor.testsupport.AppScreens.departureBoard;
import static de.talnolor.testsupport.AppScreens.find;
import static de.talnolor.testsupport.AppScreens.idle;
import static de.talnolor.testsupport.AppScreens.page;
import static de.talnolor.testsupport.AppScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

import de.talnolor.android.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.stub.EmptyInfo;
import de.talnolor.main.TalnolorApp;
import de.talnolor.testsupport.AppScreens;
import de.talnolor.ui.view.ExpandView;

/**
 * A train on the departure board, expanded, shows its wagon plan; a tap opens the full plan.
 */
@RunWith(RobolectricTestRunner.class)
public class WagonPlanScreenTest {

    /**
     * Stays null in tests that leave the zone alone; then nothing is restored.
     */
    private TimeZone zone;

    @BeforeClass
    public static void startServer() throws Exception {
        AppScreens.serve();
    }

    @After
    public void restoreZone() {
        if (zone != null) {
            AppScreens.zone(zone);
        }
    }

    @Test
    public void aTrainOnTheBoardShowsItsWagonPlan() throws Exception {
        zone = AppScreens.midday();
        // freshInstall runs before start, so the app begins without stored state.
        AppScreens.freshInstall();
        TalnolorApp app = AppScreens.start();
        // only Lakeshore West's trains call at Exhibition GO
        assertTrue(departureBoard(app, "Exhibition GO", "Lakeshore West"));

        ExpandView train = null;
        for (ExpandView row : find(app.findViewById(R.id.haf_content_frame), ExpandView.class)) {
            // Only the first row with an expand button is kept; later rows leave train unchanged.
            train = train == null && row.findViewById(R.id.button_right_action) != null ? row : train;
        }
        // On failure the message lists the board's texts.
        assertNotNull(texts(app.findViewById(R.id.haf_content_frame)).toString(), train);
        train.findViewById(R.id.button_right_action).performClick();
        idle(300);
        WebView small = (WebView) train.findViewById(R.id.web_view_wagon_plan);
        assertNotNull(small);
        String url = shadowOf(small).getLastLoadedUrl();
        // The embedded plan asks for the small view, passed as the last query parameter.
        assertTrue(url, url.endsWith("&view=small"));
        String plan = page(url);
        assertTrue(plan, plan.contains("<div class=\"coach\">E</div>"));

        long now = SystemClock.uptimeMillis();
        // A single ACTION_UP at 1,1 is handed straight to the web view's touch listener; that
        // event alone opens the full screen.
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0);
        shadowOf(small).getOnTouchListener().onTouch(small, up);
        idle(500);
        assertTrue(String.valueOf(app.getCurrentScreen()), app.getCurrentScreen() instanceof WagonPlanScreen);
        WebView full = app.getCurrentScreen().getView().findViewById(R.id.web_view_wagon_plan);
        String fullUrl = shadowOf(full).getLastLoadedUrl();
        // Worked case: "view=small" has 10 characters, so a URL ending in "&view=small" loses them
        // and keeps its trailing "&"; the full screen must load exactly that.
        assertEquals(url.substring(0, url.length() - "view=small".length()), fullUrl);
        String fullPlan = page(fullUrl);
        assertTrue(fullPlan, fullPlan.contains("Exhibition GO, platform") && fullPlan.contains("<br>Cab car"));
    }

    @Test
    public void aPositionOnThePlatformFindsItsSeat() throws Exception {
        AppScreens.freshInstall();
        TalnolorApp app = AppScreens.start();
        // platform 11, as the departure board's train has; a position halfway along its line
        WagonPlanScreen plan = new WagonPlanScreen(app, null, new EmptyInfo() {
            @Override
            public String getDeparturePlatform() {
                return "11";
            }
        }, true);
        int seat = plan.findNearestSeat(new GeoPoint(52.475860, 13.3655995));
        // On failure the message shows the seat that was found.
        assertTrue(String.valueOf(seat), seat >= 40 && seat <= 60);
    }
}
