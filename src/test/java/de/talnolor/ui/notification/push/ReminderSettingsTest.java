package de.talnolor.ui.notification.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.Connection;
import de.talnolor.data.DateTime;
import de.talnolor.main.TalnolorApp;
import de.talnolor.notification.service.ConnectionAlertNotificationService;
import de.talnolor.testsupport.AppScreens;
import de.talnolor.ui.planner.actions.ConnectionDetailsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.TimeZone;

import stubs.talnolor.TalnolorServer;

/**
 * A connection reminder set from the connection's details: its check-out reminder goes off the
 * chosen minutes before the arrival and shows a notification.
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
        AppConfig.getInstance3().setValue("PUSH_OPTIONS_ENABLED", "1");
        AppConfig.getInstance3().setValue("DETAILS_REMINDERS_ENABLED", "1");
    }

    @After
    public void tearDown() {
        AppScreens.zone(zone);
        AppConfig.getInstance3().setValue("PUSH_OPTIONS_ENABLED", "0");
        AppConfig.getInstance3().setValue("DETAILS_REMINDERS_ENABLED", "0");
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

    @Test
    public void checkOutReminderGoesOffBeforeTheArrival() throws Exception {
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

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        long arrival = new DateTime(ride.getDate().getDaysSince1980(), ride.getArrival().getScheduledArrivalTime()).toLocalMillis();
        ShadowAlarmManager.ScheduledAlarm checkOut = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.getTriggerAtMs() == arrival - 10 * 60 * 1000) {
                checkOut = alarm;
            }
        }
        assertNotNull(checkOut);
        Intent fired = shadowOf(checkOut.operation).getSavedIntent();
        assertEquals(ConnectionAlertNotificationService.class.getName(), fired.getComponent().getClassName());

        ConnectionAlertNotificationService service = Robolectric.buildService(ConnectionAlertNotificationService.class, fired).create().get();
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, fired));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        int id = fired.getIntExtra("de.talnolor.android.notification.extra.ID", -1);
        Notification shown = null;
        for (int i = 0; i < 200 && shown == null; i++) {
            shown = shadowOf(notifications).getNotification(id);
            Thread.sleep(25);
        }
        assertNotNull(shown);
        assertTrue(shadowOf(shown).getContentText().toString(), shadowOf(shown).getContentText().toString().contains("Queen"));
    }
}
