package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

import de.talnolor.framework.WebViewPage;
import de.talnolor.testsupport.AppScreens;
import de.talnolor.testsupport.DrawerApp;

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
        DrawerApp.openEntry(app, "info");
        assertEquals("info", app.getCurrentStackName());
        assertTrue(app.getCurrentScreen() instanceof WebViewPage);
        assertEquals("Info", app.getSupportActionBar().getTitle().toString());
        WebView page = DrawerApp.find(app.getCurrentScreen().getView(), WebView.class).get(0);
        assertEquals("http://127.0.0.1:8182/info/info.html?", shadowOf(page).getLastLoadedUrl());

        // the page's legal notices link
        assertTrue(DrawerApp.page(shadowOf(page).getLastLoadedUrl()).contains("href=\"talnolor://licensetext\""));
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "talnolor://licensetext"));
        AppScreens.idle(500);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Legal notices", AppScreens.texts(dialog.getWindow().getDecorView()).get(0));
        WebView text = DrawerApp.find(dialog.getWindow().getDecorView(), WebView.class).get(0);
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data, shadowOf(text).getLastLoadDataWithBaseURL().data.contains("Gson, Apache License 2.0."));
    }
}
