package de.talnolor.ui.notification.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.ListView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.Connection;
import de.talnolor.data.DateTime;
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
 * before the departure; set from the push options, its check-out reminder goes off the chosen
 * minutes before the arrival. Each shows a notification.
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
        AppConfig.getInstance3().setValue("PUSH_OPTIONS_ENABLED", "0");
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

    @Test
    public void reminderSavedWithTheConnectionGoesOffBeforeTheDeparture() throws Exception {
        TalnolorApp app = AppScreens.laterStart();
        ConnectionDetailsFragment details = AppScreens.details(app, "Union", "Queen", 1, 1000);
        Connection ride = ReflectionHelpers.getField(details, "connection");

        // saving offers the reminder, checked
        assertTrue(details.getView().findViewById(R.id.button_action_favorite).isShown());
        details.getView().findViewById(R.id.button_action_favorite).performClick();
        AppScreens.idle(50);
        android.app.AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((CheckBox) options.findViewById(R.id.check_reminder)).isChecked());
        ((CheckBox) options.findViewById(R.id.check_push)).setChecked(false);
        options.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppScreens.idle(50);

        // 5 minutes (the default lead time) before the departure
        long departure = new DateTime(ride.getDate().getDaysSince1980(), ride.getSection(0).getDeparture().getScheduledDepartureTime()).toLocalMillis();
        Notification shown = fire(departure - 5 * 60 * 1000);
        assertTrue(shadowOf(shown).getContentText().toString(), shadowOf(shown).getContentText().toString().contains("Union"));
    }

    @Test
    public void checkOutReminderGoesOffBeforeTheArrival() throws Exception {
        // the push button's options, which the shipped settings leave off (they subscribe the
        // interval push, which HCI push rejects)
        AppConfig.getInstance3().setValue("PUSH_OPTIONS_ENABLED", "1");
        TalnolorApp app = AppScreens.laterStart();
        ConnectionDetailsFragment details = AppScreens.details(app, "Union", "Queen", 1, 1000);
        Connection ride = ReflectionHelpers.getField(details, "connection");

        details.getView().findViewById(R.id.button_push).performClick();
        AppScreens.idle(50);
        pick(app.getString(R.string.haf_pushdialog_set_change_reminder));
        assertTrue(app.getCurrentScreen(true) instanceof ReminderSettingsFragment);
        app.findViewById(R.id.button_reminder_check_out).performClick();
        AppScreens.idle(50);
        pick(app.getString(R.string.haf_push_reminder_x_min_before, 10));
        app.findViewById(R.id.button_reminder_save).performClick();
        AppScreens.idle(50);

        long arrival = new DateTime(ride.getDate().getDaysSince1980(), ride.getArrival().getScheduledArrivalTime()).toLocalMillis();
        Notification shown = fire(arrival - 10 * 60 * 1000);
        assertTrue(shadowOf(shown).getContentText().toString(), shadowOf(shown).getContentText().toString().contains("Queen"));
    }
}
