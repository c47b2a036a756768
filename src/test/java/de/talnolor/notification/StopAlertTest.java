/*
 * Checks StopAlert on the fixture connection in two ways. The first is the static time selection,
 * which picks between departure and arrival and between scheduled and realtime. The second is a
 * constructed alert: its trigger time, its texts, and the fields that survive serialize and the
 * string constructor.
 */
package de.talnolor.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import de.talnolor.data.Connection;
import de.talnolor.data.DateTime;
import de.talnolor.notification.alert.AlertType;
import de.talnolor.notification.alert.StopAlert;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * When a stop alert fires, and what its stored key keeps of the connection: the scheduler finds
 * and cancels a connection's alerts by the checksum read back from the key.
 */
@RunWith(RobolectricTestRunner.class)
public class StopAlertTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void alertTimeUsesRealtimeOnlyWhenAskedAndKnown() {
        Connection ride = PushTestConnections.ride();
        // Expected times are built from the connection's own day plus an hour-minute value, so the
        // checks do not depend on which day the fixture carries.
        int day = ride.getDate().getDaysSince1980();

        // The third argument picks the departure (true, at Union) or the arrival (false, at
        // Queen), and the fourth asks for realtime. With realtime the results are 10:33 and 10:52;
        // without it they are the scheduled 10:30 and 10:50.
        assertEquals(new DateTime(day, 1033).getMillis(),
                StopAlert.computeAlertTime(ride, ride.getSection(0), true, true).getMillis());
        assertEquals(new DateTime(day, 1030).getMillis(),
                StopAlert.computeAlertTime(ride, ride.getSection(0), true, false).getMillis());
        assertEquals(new DateTime(day, 1052).getMillis(),
                StopAlert.computeAlertTime(ride, ride.getSection(0), false, true).getMillis());
        assertEquals(new DateTime(day, 1050).getMillis(),
                StopAlert.computeAlertTime(ride, ride.getSection(0), false, false).getMillis());
    }

    @Test
    public void departureAlertFiresLeadMinutesBeforeAndItsKeyNamesTheConnection() {
        Connection ride = PushTestConnections.ride();
        StopAlert alert = new StopAlert(context, ride, 0, true, 5, true, false, true, true, false,
                AlertType.ACTIVE_CONNECTION_ALERT);

        DateTime departure = new DateTime(ride.getDate().getDaysSince1980(), 1033);
        // The trigger is the realtime departure minus the lead of 5 minutes: 10:33 less 300000 ms
        // gives 10:28, in local milliseconds.
        assertEquals(departure.toLocalMillis() - 5 * 60 * 1000, alert.getTriggerTime());
        assertTrue(alert.getText(false).contains("Union"));
        assertTrue(alert.getText(true).contains("Queen"));

        // Rebuilding from the serialized string is how a stored alert comes back. The checks below
        // read the checksum and the reconstruction key from getDirection and getProduct as they
        // stand.
        StopAlert stored = new StopAlert(alert.serialize());
        assertEquals(ride.getChecksum(), stored.getDirection());
        assertEquals(ride.getReconstructionKey(), stored.getProduct());
        assertEquals(0, stored.getStopIndex());
        assertTrue(stored.isDelayed());
        assertTrue(stored.isEnabled());
        assertFalse(stored.isMonitored());
        assertEquals(AlertType.ACTIVE_CONNECTION_ALERT, stored.getAlertType());
        assertEquals(alert.getTriggerTime(), stored.getTriggerTime());
    }
}
