/*
 * Drives the app's screens to start navigation on a connection found through the stub server. It
 * then fires the resulting alarm at its expected time and inspects the notification it produces.
 * The snooze action is run through StopAlertSnoozeService. Afterwards the notification must be
 * gone, and a new alarm for the same id, aimed at the notification service, must be set about four
 * minutes ahead.
 */
package de.talnolor.notification.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import de.talnolor.android.R;
import de.talnolor.data.Connection;
import de.talnolor.data.DateTime;
import de.talnolor.main.TalnolorApp;
import de.talnolor.navigation.NavigationManagerHolder;
import de.talnolor.testsupport.AppScreens;
import de.talnolor.ui.planner.actions.ConnectionDetailsFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;

import stubs.talnolor.TalnolorServer;

/**
 * Stop alerts of the active connection: navigating a connection schedules an alarm before its
 * departure; the alarm's service shows the alert with a snooze action, and snoozing sets the same
 * alert again a few minutes later.
 */
@RunWith(RobolectricTestRunner.class)
public class StopAlertNotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        TalnolorServer.start();
    }

    @Before
    public void freshAlarmManager() throws Exception {
        AppScreens.freshAlerts();
    }

    @Test
    public void activeConnectionAlarmShowsTheAlertAndSnoozeSetsItAgain() throws Exception {
        TalnolorApp planner = AppScreens.laterStart();
        ConnectionDetailsFragment details = AppScreens.details(planner, "Union", "Queen", 1, 1000);
        // The click starts navigation, and the wait holds until the navigation manager reports it
        // has started.
        details.getView().findViewById(R.id.button_start_navigation).performClick();
        AppScreens.waitFor(NavigationManagerHolder.getInstance(planner)::isStarted);
        // getRequest on the details screen gives the connection shown, and the expected alarm time
        // is computed from it.
        Connection ride = details.getRequest();

        // an alarm 5 minutes (the default lead time) before the departure; it goes off: the service
        // checks the connection with the server and shows the alert
        long departure = new DateTime(ride.getDate().getDaysSince1980(), ride.getSection(0).getDeparture().getScheduledDepartureTime()).toLocalMillis();
        // goOff is given the departure minus 300000 ms and returns the intent that fired; its ID
        // extra is the notification id used from here on, with -1 as the value when it is missing.
        Intent fired = AppScreens.goOff(departure - 5 * 60 * 1000);
        int id = fired.getIntExtra("de.talnolor.android.notification.extra.ID", -1);
        Notification shown = AppScreens.notification(id);
        assertNotNull(shown);
        assertTrue(shadowOf(shown).getContentText().toString().contains("Union"));
        // The snooze action is expected to be the first of the notification's actions.
        assertEquals("Snooze", shown.actions[0].title.toString());

        // snooze: the alert goes away and comes back in 4 minutes
        ShadowPendingIntent snooze = shadowOf(shown.actions[0].actionIntent);
        Intent snoozed = snooze.getSavedIntent();
        assertEquals(StopAlertSnoozeService.class.getName(), snoozed.getComponent().getClassName());
        StopAlertSnoozeService snoozeService = Robolectric.buildService(StopAlertSnoozeService.class, snoozed).create().get();
        // before is read just ahead of handling the snooze, so the window below brackets the
        // moment the new alarm is set.
        long before = System.currentTimeMillis();
        snoozeService.onHandleIntent(snoozed);
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id));
        ShadowAlarmManager.ScheduledAlarm again = null;
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // An alarm counts if it falls 4 minutes (240000 ms) after the snooze, with 1000 ms of
            // slack before the start time and after the end time. If several alarms match, the
            // last one in the list is kept.
            if (a.getTriggerAtMs() >= before + 4 * 60 * 1000 - 1000 && a.getTriggerAtMs() <= System.currentTimeMillis() + 4 * 60 * 1000 + 1000) {
                again = a;
            }
        }
        assertNotNull(again);
        Intent refired = shadowOf(again.operation).getSavedIntent();
        // The snoozed alarm targets the notification service again and carries the same id as the
        // first alarm.
        assertEquals(ConnectionAlertNotificationService.class.getName(), refired.getComponent().getClassName());
        assertEquals(id, refired.getIntExtra("de.talnolor.android.notification.extra.ID", -1));
        // Stops the navigation that the click started before the test returns.
        NavigationManagerHolder.getInstance(planner).stopNavigation(true);
    }
}
