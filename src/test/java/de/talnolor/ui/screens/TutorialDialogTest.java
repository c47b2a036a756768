/*
 * Tests the tutorial dialog opened from the FAQ entry's menu. The test checks the dialog's type
 * and its pager of topics, turns a page with a tap, then closes the dialog with its close text.
 * Each step idles so the posted page turns and dismissals run before the assertions read the
 * state.
 */
package de.talnolor.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.testsupport.AppScreens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.talnolor.TalnolorServer;

@RunWith(RobolectricTestRunner.class)
public class TutorialDialogTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TalnolorServer.start();
    }

    @Test
    public void tutorialFromTheMenuPagesThroughItsTopicsAndCloses() throws Exception {
        TalnolorApp app = AppScreens.start();
        AppScreens.openEntry(app, "faq");
        AppScreens.clickMenu(app, "Tutorial");

        Dialog tutorial = ShadowDialog.getLatestDialog();
        assertTrue(tutorial instanceof TutorialDialog);
        assertTrue(tutorial.isShowing());
        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.pager_tutorial);
        // The adapter must hold exactly three topic pages, so this count has to change whenever a
        // topic is added.
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(AppScreens.texts(pager).contains("Plan your journey"));

        // a tap on a page turns to the next one
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        AppScreens.idle(500);
        // Index 1 is the second page, reached from the first by a single tap.
        assertEquals(1, pager.getCurrentItem());

        tutorial.findViewById(R.id.text_tutorial_close).performClick();
        AppScreens.idle(300);
        // The dialog closes only after idling, so the check comes after the pause.
        assertFalse(tutorial.isShowing());
    }
}
