/*
 * Robolectric test that opens a station's departure board, switches to its info tab, expands the
 * subway product row, and taps a line. It then checks that the line info screen shows that line's
 * message from the served data.
 */
package de.talnolor.ui.screens;

import static de.talnolor.testsupport.AppScreens.departureBoard;
import static de.talnolor.testsupport.AppScreens.idle;
import static de.talnolor.testsupport.AppScreens.texts;
import static de.talnolor.testsupport.AppScreens.waitForText;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.testsupport.AppScreens;
import de.talnolor.testsupport.ShadowMainThreadFilter;
import de.talnolor.ui.view.ExpandView;
import de.talnolor.ui.view.TabHostView;

/**
 * A line with a message, picked in a station's info tab, opens its line info with the message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMainThreadFilter.class)
public class LineInfoScreenTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppScreens.serve();
    }

    @Test
    public void aLineOfAStationShowsItsMessages() throws Exception {
        TalnolorApp app = AppScreens.start();
        // departureBoard reports whether the board opened, and the test stops there if it did not.
        assertTrue(departureBoard(app, "Union", "Bloor-Yonge"));

        TabHostView tabs = (TabHostView) app.findViewById(R.id.tabHost_view_stationtable);
        // Index 2 selects the info tab that lists the station's products.
        tabs.setCurrentTab(2);
        ViewGroup products = tabs.getCurrentTabContent().getView().findViewById(R.id.list_location_products);
        // The texts are used as the failure message, and waitForText waits for the products list
        // to fill.
        assertTrue(texts(products).toString(), waitForText(products, "Subway"));
        // The subway is taken to be the first product row.
        ExpandView subway = (ExpandView) products.getChildAt(0);
        // Tapping the title expands the row so its lines are added; the idle lets that finish
        // before the check.
        subway.getTitleView().performClick();
        idle(300);
        assertTrue(texts(subway).toString(), texts(subway).contains("Line 1 Yonge-University"));
        // The child at index 1 is tapped as the line entry checked just above.
        subway.getChildAt(1).performClick();
        idle(300);

        assertTrue(app.getCurrentScreen() instanceof LineInfoScreen);
        ViewGroup info = (ViewGroup) app.getCurrentScreen().getView();
        // The message text may arrive later than the screen itself, so the check waits for it.
        assertTrue(texts(info).toString(), waitForText(info, "Elevator out of service at Bloor-Yonge"));
    }
}
