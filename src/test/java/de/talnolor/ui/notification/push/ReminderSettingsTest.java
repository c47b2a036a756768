package de.talnolor.ui.notification.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.ListView;

import de.talnolor.android.R;
import de.talnolor.data.Connection;
import de.talnolor.data.DateTime;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.main.TalnolorApp;
import de.talnolor.testsupport.AppScreens;
import de.talnolor.ui.planner.actions.ConnectionDetailsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.TimeZone;

import stubs.talnolor.TalnolorServer;

/**
 * A connection reminder set from the connection's details: saved with the connection, it goes off
 * before the departure; its check-out reminder, set in its settings that its entry in the push
 * center opens, goes off the chosen minutes before the arrival. Each shows a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderSettingsTest {

    private final TimeZone zone = TimeZone.getDefault();

    @BeforeClass
    public static void startServer() throws Exception {
        TalnolorServer.start();
    }

    @Before
    public void setUp() throws Exception {
        // the agency's zone, west of UTC: a wall-clock time read as UTC would be hours off
        AppScreens.zone(TimeZone.getTimeZone("America/Toronto"));
        AppScreens.freshAlerts();
    }

    @After
    public void tearDown() {
        AppScreens.zone(zone);
    }

    private static void pick(String label) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (String.valueOf(items.getAdapter().getItem(i)).equals(label)) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
                AppScreens.idle(50);
                return;
            }
        }
        throw new AssertionError("no item " + label);
    }

    /** The alert of the alarm set for the given time, gone off: the notification it shows. */
    private static Notification fire(long at) throws InterruptedException {
        Notification shown = AppScreens.notification(AppScreens.goOff(at).getIntExtra("de.talnolor.android.notification.extra.ID", -1));
        assertNotNull(shown);
        return shown;
    }

    /** Saves the connection of the details with the save dialog's reminder, the only option it offers. */
    private static void saveWithReminder(ConnectionDetailsFragment details) {
        assertTrue(details.getView().findViewById(R.id.button_action_favorite).isShown());
        details.getView().findViewById(R.id.button_action_favorite).performClick();
        AppScreens.idle(50);
        android.app.AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((CheckBox) options.findViewById(R.id.check_reminder)).isChecked());
        // no push: an HCI connection's rides take no alert (its push is the interval push, which HCI push rejects)
        assertFalse(options.findViewById(R.id.check_push).isShown());
        options.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppScreens.idle(50);
        assertTrue(FavoriteManager.isTripFavorite(ReflectionHelpers.getField(details, "connection")));
    }

    @Test
    public void reminderSavedWithTheConnectionGoesOffBeforeTheDeparture() throws Exception {
        TalnolorApp app = AppScreens.laterStart();
        ConnectionDetailsFragment details = AppScreens.details(app, "Union", "Queen", 1, 1000);
        Connection ride = ReflectionHelpers.getField(details, "connection");

        saveWithReminder(details);

        // 5 minutes (the default lead time) before the departure
        long departure = new DateTime(ride.getDate().getDaysSince1980(), ride.getSection(0).getDeparture().getScheduledDepartureTime()).toLocalMillis();
        Notification shown = fire(departure - 5 * 60 * 1000);
        assertTrue(shadowOf(shown).getContentText().toString(), shadowOf(shown).getContentText().toString().contains("Union"));
    }

    @Test
    public void reminderConnectionDetailsOpenTheSavedConnection() throws Exception {
        TalnolorApp app = AppScreens.laterStart();
        saveWithReminder(AppScreens.details(app, "Spadina", "Castle Frank", 1, 1000));

        AppScreens.pushCenterRow(app, "Spadina\nCastle Frank", app.getString(R.string.haf_title_conn_details)).performClick();
        assertTrue(AppScreens.waitFor(() -> app.getCurrentScreen() instanceof ConnectionDetailsFragment));
        Connection shown = ReflectionHelpers.getField(app.getCurrentScreen(), "connection");
        assertEquals("Castle Frank", shown.getArrival().getLocation().getName());
    }

    @Test
    public void checkOutReminderSetInThePushCenterGoesOffBeforeTheArrival() throws Exception {
        TalnolorApp app = AppScreens.laterStart();
        long checkOut = saved(app, "Union", "Mimico GO", 0);

        // the reminder's settings, from its entry in the push center
        checkOutIn10(app, "Union\nMimico GO");

        Notification shown = fire(checkOut);
        assertTrue(shadowOf(shown).getContentText().toString(), shadowOf(shown).getContentText().toString().contains("Mimico GO"));
    }

    /** Saves the connection found at the index with its reminder; returns the time 10 minutes before its arrival. */
    private static long saved(TalnolorApp app, String from, String to, int index) {
        ConnectionDetailsFragment details = AppScreens.details(app, from, to, 1, 1000, index);
        Connection ride = ReflectionHelpers.getField(details, "connection");
        saveWithReminder(details);
        return new DateTime(ride.getDate().getDaysSince1980(), ride.getArrival().getScheduledArrivalTime()).toLocalMillis() - 10 * 60 * 1000;
    }

    /** Sets the check-out reminder of the push center's entry 10 minutes before the arrival. */
    private static void checkOutIn10(TalnolorApp app, String entry) {
        AppScreens.pushCenterRow(app, entry, app.getString(R.string.haf_pushdialog_individual_alert_settings)).performClick();
        AppScreens.waitFor(() -> app.getCurrentScreen(true) instanceof ReminderSettingsFragment);
        app.findViewById(R.id.button_reminder_check_out).performClick();
        AppScreens.idle(50);
        pick(app.getString(R.string.haf_push_reminder_x_min_before, 10));
        app.findViewById(R.id.button_reminder_save).performClick();
        AppScreens.idle(50);
    }

    @Test
    public void checkOutRemindersOfTwoConnectionsBothGoOff() throws Exception {
        TalnolorApp app = AppScreens.laterStart();
        saved(app, "Union", "Mimico GO", 0);
        // the second of its search: the first would bear the same id as the one saved
        long first = saved(app, "Spadina", "Castle Frank", 1);
        checkOutIn10(app, "Spadina\nCastle Frank");
        // its entry, open in the push center, folds up again
        AppScreens.click(app, "Spadina\nCastle Frank");
        checkOutIn10(app, "Union\nMimico GO");

        // the second check-out leaves the first one's as it was
        Notification shown = fire(first);
        assertTrue(shadowOf(shown).getContentText().toString(), shadowOf(shown).getContentText().toString().contains("Castle Frank"));
    }
}
