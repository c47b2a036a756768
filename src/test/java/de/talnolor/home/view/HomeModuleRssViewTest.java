/*
 * Checks the dashboard news module against service messages from the stub server. The app starts,
 * the sync service fetches the feed, and the test backs out of the news item shown at start to
 * reach the home screen. It reads the module's texts, finds the pager page carrying one message,
 * and clicks it. It expects the news item screen with that message's full text.
 */
package de.talnolor.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import de.talnolor.data.rss.RssSyncService;
import de.talnolor.home.screen.HomeFragment;
import de.talnolor.main.TalnolorApp;
import de.talnolor.testsupport.AppScreens;
import de.talnolor.ui.news.screen.NewsItemScreen;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.talnolor.TalnolorServer;

@RunWith(RobolectricTestRunner.class)
public class HomeModuleRssViewTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TalnolorServer.start();
    }

    @Test
    public void dashboardNewsModuleShowsTheServiceMessagesAndOpensOne() throws Exception {
        TalnolorApp app = AppScreens.start();
        // Runs the sync service directly instead of waiting for it to be scheduled, so the module
        // has entries when it is read.
        AppScreens.runServices(RssSyncService.class);
        // back from the news item the start shows to the dashboard
        app.onBackPressed();
        AppScreens.idle(500);
        assertTrue(app.getCurrentScreen() instanceof HomeFragment);

        HomeModuleRssView module = AppScreens.find(app.getCurrentScreen().getView(), HomeModuleRssView.class).get(0);
        List<String> texts = AppScreens.texts(module);
        // The module's first text is its heading; the messages follow in view order.
        assertEquals("Service changes", texts.get(0));
        assertTrue(texts.toString(), texts.contains("Elevator out of service at Bloor-Yonge"));
        assertTrue(texts.toString(), texts.contains("504 King: longer travel times"));

        ViewPager pager = AppScreens.find(module, ViewPager.class).get(0);
        // The pager holds several pages as children, so each one is searched for the wanted title.
        // If none matches, page stays null and the click below throws a NullPointerException.
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (AppScreens.texts(pager.getChildAt(i)).contains("504 King: longer travel times")) {
                page = pager.getChildAt(i);
            }
        }
        page.performClick();
        // Gives the click's screen change time to complete before the current screen is checked.
        AppScreens.idle(500);
        assertTrue(app.getCurrentScreen() instanceof NewsItemScreen);
        assertTrue(AppScreens.texts(app.getCurrentScreen().getView()).contains(
                "Because of track work on King St East, 504 King streetcars need up to 5 minutes more between Church St and Parliament St."));
    }
}
