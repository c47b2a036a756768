/*
 * Tests the news entry against the stub server. The sync service is run explicitly with
 * runServices, because the channel list, the feeds and the items only arrive through it. The first
 * test walks from the channel list into the first feed and then into its first item, checking
 * texts at each level. The second test points the channel-list setting at a path the server has no
 * list for, restores the setting, and checks for the empty text and a toast.
 */
package de.talnolor.ui.news.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.talnolor.app.AppConfig;
import de.talnolor.data.rss.RssSyncService;
import de.talnolor.main.TalnolorApp;
import de.talnolor.testsupport.AppScreens;
import de.talnolor.ui.news.view.NewsFeedView;
import de.talnolor.ui.news.view.NewsItemSummaryView;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.talnolor.TalnolorServer;

@RunWith(RobolectricTestRunner.class)
public class NewsScreenTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TalnolorServer.start();
    }

    @Test
    public void newsEntryListsTheServersChannelsAndOpensAFeedAndItsItem() throws Exception {
        TalnolorApp app = AppScreens.start();
        // the start's sync shows the first news item not seen yet
        AppScreens.runServices(RssSyncService.class);
        assertTrue(app.getCurrentScreen() instanceof NewsItemScreen);

        AppScreens.openEntry(app, "news");
        // Opening the news entry replaces the item screen with the channel list screen.
        assertTrue(app.getCurrentScreen() instanceof NewsScreen);

        // the channel list and both feeds come from the server through the sync service
        AppScreens.runServices(RssSyncService.class);
        // Each channel's name appears among the screen's texts once the sync has run.
        List<String> channels = AppScreens.texts(app.getCurrentScreen().getView());
        assertTrue(channels.toString(), channels.contains("Transit news"));
        assertTrue(channels.toString(), channels.contains("Service changes"));

        List<NewsFeedView> feeds = AppScreens.find(app.getCurrentScreen().getView(), NewsFeedView.class);
        // There is one NewsFeedView per channel the server offers, two in all.
        assertEquals(2, feeds.size());
        // The first child of the first feed view is the clickable part that opens that feed's
        // screen.
        feeds.get(0).getChildAt(0).performClick();
        // The longer idle covers the screen switch and the loading of the feed's items.
        AppScreens.idle(500);
        assertTrue(app.getCurrentScreen() instanceof NewsFeedScreen);
        List<String> items = AppScreens.texts(app.getCurrentScreen().getView());
        assertTrue(items.toString(), items.contains("New timetable"));
        assertTrue(items.toString(), items.contains("Lakeshore West on weekends"));

        // The first child of the first item summary opens that item's screen.
        AppScreens.find(app.getCurrentScreen().getView(), NewsItemSummaryView.class).get(0).getChildAt(0).performClick();
        AppScreens.idle(500);
        assertTrue(app.getCurrentScreen() instanceof NewsItemScreen);
        List<String> item = AppScreens.texts(app.getCurrentScreen().getView());
        assertTrue(item.toString(), item.contains("New timetable"));
        // The item screen shows the full body text as well as the title.
        assertTrue(item.toString(), item.contains("Line 1 and Line 2 now run every 5 minutes from 6:00 until 1:30."));
    }

    @Test
    public void aChannelListTheServerDoesNotHaveEndsTheLoadWithItsErrorAndNoChannels() throws Exception {
        TalnolorApp app = AppScreens.start();
        // The old value is saved because AppConfig is a shared instance that later tests read, and
        // the finally block puts it back.
        String list = AppConfig.getInstance().getStringValue("RSS_CHANNEL_LIST_URL");
        // This path on the stub server has no channel list, so the load fails.
        AppConfig.getInstance().setValue("RSS_CHANNEL_LIST_URL", "http://127.0.0.1:8182/rss/none.json");
        try {
            AppScreens.openEntry(app, "news");
            AppScreens.runServices(RssSyncService.class);
        } finally {
            // Restoring in finally covers an exception from openEntry or runServices; the
            // assertions after it only read the screen.
            AppConfig.getInstance().setValue("RSS_CHANNEL_LIST_URL", list);
        }
        assertTrue(app.getCurrentScreen() instanceof NewsScreen);
        // The list shows only its empty text, with no channel row.
        assertEquals(Arrays.asList("No results"), AppScreens.texts(app.getCurrentScreen().getView()));
        // Only the presence of a toast is checked, not its text.
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
