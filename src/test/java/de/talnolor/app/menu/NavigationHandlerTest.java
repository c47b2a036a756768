/*
 * With the stub server started once for the class, opening the "faq" entry through AppScreens
 * switches to the faq stack, whose screen is a WebViewPage titled FAQ. The test finds the page's
 * WebView, reads the URL it last loaded, checks that it is the stub server's info page, and
 * fetches that page through AppScreens.page to confirm its content.
 */
package de.talnolor.app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import de.talnolor.framework.WebViewPage;
import de.talnolor.main.TalnolorApp;
import de.talnolor.testsupport.AppScreens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.talnolor.TalnolorServer;

@RunWith(RobolectricTestRunner.class)
public class NavigationHandlerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TalnolorServer.start();
    }

    @Test
    public void faqEntryShowsTheQuestionsPage() throws Exception {
        TalnolorApp app = AppScreens.start();
        AppScreens.openEntry(app, "faq");
        assertEquals("faq", app.getCurrentStackName());
        assertTrue(app.getCurrentScreen() instanceof WebViewPage);
        assertEquals("FAQ", app.getSupportActionBar().getTitle().toString());
        // The first WebView under the screen's view is the one checked.
        WebView page = AppScreens.find(app.getCurrentScreen().getView(), WebView.class).get(0);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:8182/info/faq.html", url);
        assertTrue(AppScreens.page(url).contains("Why is my stop not found?"));
    }
}
