/*
 * Drives live navigation from a connection's details screen. Both tests start navigation with the
 * details' button and wait on the shared manager from NavigationManagerHolder. The first test
 * steps through the map screen's card pager, the pause and resume button, and the banner shown
 * over other screens down to stopping navigation. The second rebuilds each card from only its
 * class name and arguments, as the fragment manager does after a rotation. The text helper reads a
 * TextView by id.
 */
package de.talnolor.navigation.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.navigation.NavigationManagerHolder;
import de.talnolor.navigation.manager.NavigationManager;
import de.talnolor.testsupport.AppScreens;
import de.talnolor.ui.planner.actions.ConnectionDetailsFragment;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.talnolor.TalnolorServer;

/**
 * Live navigation of a connection, started with the navigate button of its details.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigateMapScreenTest {

    @BeforeClass
    public static void startServer() throws IOException {
        TalnolorServer.start();
    }

    @Test
    public void theNavigateButtonNavigatesTheConnectionCardByCardOnItsMap() throws Exception {
        TalnolorApp app = AppScreens.laterStart();
        // tomorrow: a walk from the tower to Union, then line 1 to Queen
        ConnectionDetailsFragment details = AppScreens.details(app, "CN Tower", "Queen", 1, 1000);

        details.getView().findViewById(R.id.button_start_navigation).performClick();
        NavigationManager navigation = NavigationManagerHolder.getInstance(app);
        // The holder returns the manager the button started, so its state can be waited on here.
        AppScreens.waitFor(navigation::isStarted);

        // Identity check: the navigated journey is the same object the details fragment holds.
        assertSame(details.getRequest(), navigation.getJourney());
        assertTrue(navigation.isRunning());
        assertTrue(app.getCurrentScreen() instanceof NavigateMapScreen);
        View map = app.getCurrentScreen().getView();
        TextView button = map.findViewById(R.id.button_nav_resume);
        assertEquals(app.getString(R.string.haf_navigate_stop), button.getText().toString());

        // a start card, then one for each section: the walk leads to Union and line 1
        ViewPager cards = map.findViewById(R.id.navigation_swipe);
        // Three cards: one start card, then one for each of the two sections.
        assertEquals(3, cards.getAdapter().getCount());
        assertEquals("CN Tower", text(cards, R.id.text_navigate_card_location));

        // looking at another card pauses the navigation until it is resumed
        cards.setCurrentItem(1);
        AppScreens.idle(50);
        assertTrue(navigation.isPaused());
        assertEquals(app.getString(R.string.haf_navigate_resume), button.getText().toString());
        // instantiateItem returns the fragment the pager already holds for position 1.
        assertEquals("Union", text(((Fragment) cards.getAdapter().instantiateItem(cards, 1)).getView(), R.id.text_navigate_card_location));
        // The same button resumes the navigation, and its label goes back to stop.
        button.performClick();
        AppScreens.idle(50);
        assertFalse(navigation.isPaused());
        assertEquals(app.getString(R.string.haf_navigate_stop), button.getText().toString());

        // over the other screens the banner tells the step ahead, leads back to the map and stops
        app.openStackLater("home");
        AppScreens.idle(50);
        View banner = app.findViewById(R.id.navigation_banner);
        assertTrue(banner.isShown());
        assertEquals("Walk to Union", text(banner, R.id.text_instruction));
        // Tapping the instruction returns to the navigation map screen.
        banner.findViewById(R.id.text_instruction).performClick();
        AppScreens.idle(50);
        assertTrue(app.getCurrentScreen() instanceof NavigateMapScreen);
        // The stop button opens a confirmation dialog, whose positive button is clicked next.
        banner.findViewById(R.id.button_stop_navigation).performClick();
        AppScreens.idle(50);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppScreens.idle(50);
        assertFalse(navigation.isStarted());
        // Once navigation has stopped, the banner is hidden.
        assertFalse(banner.isShown());
    }

    @Test
    public void theCardsAreMadeAnewFromTheirClassAndArgumentsAsAfterARotation() throws Exception {
        TalnolorApp app = AppScreens.laterStart();
        ConnectionDetailsFragment details = AppScreens.details(app, "CN Tower", "Queen", 1, 1000);
        details.getView().findViewById(R.id.button_start_navigation).performClick();
        AppScreens.waitFor(NavigationManagerHolder.getInstance(app)::isStarted);
        ViewPager cards = app.getCurrentScreen().getView().findViewById(R.id.navigation_swipe);

        // the start card, the walk to Union and line 1 to Queen, each as the fragment manager restores it
        String[] shown = {"CN Tower", "Union", "Queen"};
        for (int i = 0; i < shown.length; i++) {
            Fragment saved = (Fragment) cards.getAdapter().instantiateItem(cards, i);
            // Only the class name and arguments are used, so a card must be able to rebuild its
            // content from its arguments alone.
            Fragment card = Fragment.instantiate(app, saved.getClass().getName(), saved.getArguments());
            // commitNow adds the card at once, so its view exists for the next line.
            app.getSupportFragmentManager().beginTransaction().add(card, null).commitNow();
            assertEquals(shown[i], text(card.getView(), R.id.text_navigate_card_location));
        }
        NavigationManagerHolder.getInstance(app).stopNavigation(true);
    }

    /**
     * Throws a NullPointerException if the id is missing and a ClassCastException if the view is
     * not a TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
