/*
 * Opens the traffic-situation entry of the running app against the stub server. It checks that a
 * PushWebScreen under the ontime stack shows the service status page. It compares the URL the web
 * view loaded, then fetches that page itself to find both service messages.
 */
package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import de.talnolor.testsupport.AppScreens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.talnolor.TalnolorServer;

@RunWith(RobolectricTestRunner.class)
public class PushWebScreenTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TalnolorServer.start();
    }

    @Test
    public void trafficSituationEntryShowsTheServiceMessagesOfToday() throws Exception {
        TalnolorApp app = AppScreens.start();
        AppScreens.openEntry(app, "ontime");
        // A longer idle than elsewhere, giving the status request time to finish before the screen
        // is read.
        AppScreens.idle(1500);

        // the page comes up once the line push status is asked (there is none with HCI push)
        assertEquals("ontime", app.getCurrentStackName());
        // If the check fails, the message names the screen actually shown.
        assertTrue(String.valueOf(app.getCurrentScreen()), app.getCurrentScreen() instanceof PushWebScreen);
        assertEquals("Service status", app.getSupportActionBar().getTitle().toString());
        WebView web = AppScreens.find(app.getCurrentScreen().getView(), WebView.class).get(0);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:8182/info/traffic.html", url);

        // The page is fetched again by its URL, since the shadow web view only records which URL
        // was loaded.
        String page = AppScreens.page(url);
        assertTrue(page, page.contains("Elevator out of service at Bloor-Yonge"));
        assertTrue(page, page.contains("504 King: longer travel times"));
    }
}
