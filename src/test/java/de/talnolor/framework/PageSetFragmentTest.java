/*
 * Checks the scroll position PageSetFragment.scrollToPage picks, using ten rows of 100 px in a 300
 * px ScrollView laid out inside a started activity. The fragment's pages and pageContainer are
 * filled in by hand, so scrollToPage measures these views.
 */
package de.talnolor.framework;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.talnolor.main.TalnolorApp;
import de.talnolor.testsupport.AppScreens;

@RunWith(RobolectricTestRunner.class)
public class PageSetFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppScreens.serve();
    }

    @Test
    public void scrollingToAFarPageBringsItsTopToMidScreen() throws Exception {
        TalnolorApp app = AppScreens.start();
        PageSetFragment set = new PageSetFragment(app);
        AppScreens.idle(100);
        // ten pages of 100 px in a scroll view 300 px high
        ScrollView scroll = new ScrollView(app);
        LinearLayout column = new LinearLayout(app);
        column.setOrientation(LinearLayout.VERTICAL);
        set.pages = new TextIconRow[10];
        for (int i = 0; i < set.pages.length; i++) {
            set.pages[i] = new TextIconRow(app, "Page " + i);
            // Each row is 100 px high through its layout params, so page i's top lies at i times
            // 100 px in the column.
            column.addView(set.pages[i].inflateView(i), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        }
        scroll.addView(column);
        // Placing the scroll view in a started activity at 300 px high gives the rows and the view
        // a real layout.
        Robolectric.buildActivity(Activity.class).setup().get()
                .setContentView(scroll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        set.pageContainer = scroll;
        AppScreens.idle(100);

        set.scrollToPage(8);
        AppScreens.idle(100);
        // page 8's top (800) less half the height (150)
        assertEquals(650, scroll.getScrollY());
    }
}
