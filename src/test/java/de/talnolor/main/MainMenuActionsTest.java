/*
 * Exercises main menu entries of the running app against the stub server. The info entry is
 * checked in two setups. With an info URL, it opens a WebViewPage loading that URL. With URL_INFO
 * set to NO, it shows an info dialog holding inline HTML. In both, the web view client takes over
 * the legal-notices link and opens a licences dialog. Another test opens the my-train screen and
 * follows its menu to the connection planner stack.
 */
package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

import de.talnolor.app.AppConfig;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.Localization;
import de.talnolor.framework.WebViewPage;
import de.talnolor.testsupport.AppScreens;
import de.talnolor.ui.planner.actions.ConnectionRequestScreen;
import de.talnolor.ui.screens.MyTrainEmptyScreen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.talnolor.TalnolorServer;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActionsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TalnolorServer.start();
    }

    @Test
    public void infoEntryShowsTheInfoPageWhoseLegalLinkShowsTheLicences() throws Exception {
        TalnolorApp app = AppScreens.start();
        AppScreens.openEntry(app, "info");
        assertEquals("info", app.getCurrentStackName());
        assertTrue(app.getCurrentScreen() instanceof WebViewPage);
        assertEquals("Info", app.getSupportActionBar().getTitle().toString());
        WebView page = AppScreens.find(app.getCurrentScreen().getView(), WebView.class).get(0);
        // The shadow records the last URL loaded; the trailing question mark is part of the
        // address the app builds.
        assertEquals("http://127.0.0.1:8182/info/info.html?", shadowOf(page).getLastLoadedUrl());

        // the page's legal notices link
        assertTrue(AppScreens.page(shadowOf(page).getLastLoadedUrl()).contains("href=\"cityrail://licensetext\""));
        // Calls the client as a WebView would for a clicked link; true means the app handled the
        // URL itself rather than letting the page load it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "cityrail://licensetext"));
        AppScreens.idle(500);
        // The licences dialog is taken as the most recently shown dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Legal notices", AppScreens.texts(dialog.getWindow().getDecorView()).get(0));
        WebView text = AppScreens.find(dialog.getWindow().getDecorView(), WebView.class).get(0);
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data, shadowOf(text).getLastLoadDataWithBaseURL().data.contains("Gson, Apache License 2.0."));
    }

    @Test
    public void myTrainShowsItsFirstScreenWhoseMenuOffersThePlannerInstead() throws Exception {
        TalnolorApp app = AppScreens.start();
        BaseDialogFragment myTrain = AppScreens.myTrain(app);
        assertTrue(myTrain instanceof MyTrainEmptyScreen);
        // The expected line is the screen's texts joined by '|': the empty-state message, then the
        // button label.
        assertEquals("No train chosen yet.|Find a train|", AppScreens.textLine(myTrain.getView()));

        // The menu item is found by its localized title, so the test follows the language
        // resources.
        AppScreens.clickMenu(app, Localization.getString("CR_TITEL"));
        assertEquals("connection", app.getCurrentStackName());
        assertTrue(app.getCurrentScreen() instanceof ConnectionRequestScreen);
    }

    @Test
    public void withoutAnInfoAddressTheInfoIsADialogWhoseLegalLinkShowsTheLicences() throws Exception {
        TalnolorApp app = AppScreens.start();
        String url = AppConfig.getInstance().getStringValue("URL_INFO");
        // NO makes the info entry fall back to a dialog. The finally block restores the old value
        // because AppConfig's single instance is also read by other tests.
        AppConfig.getInstance().setValue("URL_INFO", "NO");
        try {
            AppScreens.openEntry(app, "info");
        } finally {
            AppConfig.getInstance().setValue("URL_INFO", url);
        }
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertEquals("Info", AppScreens.texts(info.getWindow().getDecorView()).get(0));
        WebView text = AppScreens.find(info.getWindow().getDecorView(), WebView.class).get(0);
        String html = shadowOf(text).getLastLoadDataWithBaseURL().data;
        // The dialog's HTML carries its own licence link, with a scheme different from the info
        // page's link, and the client must accept that one too.
        assertTrue(html, html.contains("<a href='hacon://licensetext'>Legal notices</a>"));

        assertTrue(shadowOf(text).getWebViewClient().shouldOverrideUrlLoading(text, "hacon://licensetext"));
        AppScreens.idle(500);
        AlertDialog legal = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(legal.isShowing());
        assertEquals("Legal notices", AppScreens.texts(legal.getWindow().getDecorView()).get(0));
        WebView licences = AppScreens.find(legal.getWindow().getDecorView(), WebView.class).get(0);
        assertTrue(shadowOf(licences).getLastLoadDataWithBaseURL().data.contains("Gson, Apache License 2.0."));
    }
}
