/*
 * Robolectric tests drive the settings screen row by row and check both what the screen shows and
 * what UserSettings keeps. The stub server is started once for the class. The first test picks a
 * home address through the location search and comes back to the settings. The second sets the
 * start screen, answers the tracking and address book questions, and resets all data, starting the
 * app again between steps. After each test the take-me-there flag in the shared AppConfig is set
 * back to "1", because the first test switches it off.
 */
package de.talnolor.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.UserSettings;
import de.talnolor.main.TalnolorApp;
import de.talnolor.testsupport.AppScreens;
import de.talnolor.testsupport.ShadowMainThreadFilter;

import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.talnolor.TalnolorServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMainThreadFilter.class)
public class AppSettingsScreenTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TalnolorServer.start();
    }

    @After
    public void takeMeThereBack() {
        // Runs after every test, so a test that turned the bar off does not leave it off for the
        // tests that follow.
        AppConfig.getInstance().setValue("TAKEMETHERE_BAR_ENABLED", "1");
    }

    @Test
    public void homeAddressPickedInTheSettingsIsKeptAndShown() throws Exception {
        // the home address is the settings' row where take me there is off
        AppConfig.getInstance().setValue("TAKEMETHERE_BAR_ENABLED", "0");
        TalnolorApp app = AppScreens.start();
        AppScreens.openEntry(app, "settings");
        assertTrue(app.getCurrentScreen() instanceof AppSettingsScreen);
        List<String> before = AppScreens.texts(app.getCurrentScreen().getView());
        // texts lists the screen's texts in order, so the entry right after the "Home address"
        // label is its value; before any pick it must be the placeholder.
        assertEquals("\u2014", before.get(before.indexOf("Home address") + 1));

        // The row's button leaves the settings for the location search, and the idle gives the
        // screen change time to happen.
        app.getCurrentScreen().getView().findViewById(R.id.button_settings_take_me_home_address).performClick();
        AppScreens.idle(500);
        assertTrue(app.getCurrentScreen() instanceof LocationSearchScreen);
        ((TextView) app.findViewById(R.id.input_location_name)).setText("Spadina");
        ListView results = (ListView) app.findViewById(R.id.list_location_results);
        assertTrue(AppScreens.waitForText(results, "Spadina"));
        AppScreens.clickRow(results, "Spadina");
        AppScreens.idle(500);

        // back on the settings, which show the stop; the user settings keep it
        assertTrue(app.getCurrentScreen() instanceof AppSettingsScreen);
        List<String> after = AppScreens.texts(app.getCurrentScreen().getView());
        // The settings row must show the picked stop, and UserSettings must hold it as the home
        // location.
        assertEquals("Spadina", after.get(after.indexOf("Home address") + 1));
        assertEquals("Spadina", UserSettings.getInstance().getHome().getName());
    }

    /** Answers the yes/no question the settings asked last. */
    private static void answer(boolean yes) {
        // Takes the most recently shown dialog, which is the question the last click opened; the
        // cast fails if that dialog is not an AlertDialog.
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        question.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        // Gives the click's effects time to settle before the caller asserts on them.
        AppScreens.idle(300);
    }

    @Test
    public void theRowsSetTheStartScreenUsageStatisticsAndAddressBookAndResetAllData() throws Exception {
        TalnolorApp app = AppScreens.laterStart();
        AppScreens.openEntry(app, "settings");

        // the screen the app opens with: the departures, opened at once
        app.findViewById(R.id.button_settings_main_stack).performClick();
        AppScreens.idle(300);
        AppScreens.clickRow(ShadowAlertDialog.getLatestAlertDialog().getListView(), "Departures");
        AppScreens.idle(500);
        assertEquals("departure", app.getCurrentStackName());

        // no usage statistics; the address book allowed, for which the app starts anew
        AppScreens.openEntry(app, "settings");
        app.findViewById(R.id.button_settings_tracking).performClick();
        // Answering no to the tracking question must turn usage statistics off without restarting
        // the app.
        answer(false);
        assertFalse(UserSettings.getInstance().isTrackingEnabled());
        app.findViewById(R.id.button_settings_access_contacts).performClick();
        // Allowing the address book is kept in UserSettings and also ends the activity, as the
        // following isFinishing check requires.
        answer(true);
        assertTrue(UserSettings.getInstance().isAddressAccessEnabled());
        assertTrue(app.isFinishing());

        // the next start opens the departures
        TalnolorApp again = AppScreens.start();
        assertEquals("departure", again.getCurrentStackName());

        // reset: the data gone, the app starts anew on the drawer's first screen
        AppScreens.openEntry(again, "settings");
        again.findViewById(R.id.button_settings_reset).performClick();
        // A confirmed reset also finishes the app, and the next start falls back to the "home"
        // stack.
        answer(true);
        assertTrue(again.isFinishing());
        assertEquals("home", AppScreens.start().getCurrentStackName());
    }
}
