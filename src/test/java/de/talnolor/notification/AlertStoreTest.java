/*
 * Saves one connection reminder in the shared ConnectionAlertStorage instance and reads it back
 * three ways: by connection, by alert type, and by the connection's checksum as key. Every setting
 * written before the save must survive the round trip. Removing by connection must leave contains
 * false and getForConnection returning null.
 */
package de.talnolor.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.talnolor.data.Connection;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.notification.alert.AlertConfig;
import de.talnolor.notification.alert.AlertType;
import de.talnolor.notification.storage.ConnectionAlertStorage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The alert store that scheduling rests on: a reminder's lead times come back with its connection
 * and request, by type and by checksum, until it is removed.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertStoreTest {

    @Test
    public void reminderComesBackWithItsConnectionUntilRemoved() {
        Connection ride = PushTestConnections.ride();
        // The reminder uses the same endpoints as the fixture connection, so the stop read back
        // can be checked as Queen both from the connection's arrival and from the request's
        // target.
        AlertConfig reminder = new AlertConfig(ride,
                new JourneyRequest(new Location2("Union"), new Location2("Queen"), new DateTime()), AlertType.CONNECTION_REMINDER);
        // board 10, change 5 and check-out 2 minutes, as the reminder settings store them
        reminder.setLed(true);
        reminder.setLeadTimeMinutes(10);
        reminder.setMonitorEnabled(true);
        reminder.setDelayThreshold(5);
        reminder.setExpired(true);
        reminder.setRetryCount(2);
        reminder.setSound(false);

        // getInstance gives one store for the whole process; the size check on CONNECTION_REMINDER
        // below expects this reminder to be the only one of that type saved.
        ConnectionAlertStorage store = ConnectionAlertStorage.getInstance();
        store.save(reminder);

        assertTrue(store.contains(ride));
        // Filtering by type leaves this reminder out, because it was saved as CONNECTION_REMINDER
        // and not as ACTIVE_CONNECTION_ALERT.
        assertTrue(store.getByType(AlertType.ACTIVE_CONNECTION_ALERT).isEmpty());
        List<AlertConfig> reminders = store.getByType(AlertType.CONNECTION_REMINDER);
        assertEquals(1, reminders.size());
        AlertConfig loaded = reminders.get(0);
        assertEquals(ride.getChecksum(), loaded.getConnection().getChecksum());
        assertEquals("Queen", loaded.getConnection().getArrival().getLocation().getName());
        assertEquals("Queen", loaded.getJourney().getTarget().getName());
        assertTrue(loaded.getLed());
        assertEquals(10, loaded.getLeadTimeMinutes());
        assertEquals(5, loaded.getDelayThreshold());
        assertTrue(loaded.isExpired());
        assertEquals(2, loaded.getRetryCount());
        assertFalse(loaded.getSound());
        // Comparing the serialized forms checks that the lookup by checksum returns the same
        // configuration as a whole, including any fields the getters above do not cover.
        assertEquals(reminder.serialize(), store.getByKey(ride.getChecksum()).serialize());

        // Removal goes by the connection, so both lookups by that connection afterwards must come
        // up empty.
        store.removeForConnection(ride);
        assertFalse(store.contains(ride));
        assertNull(store.getForConnection(ride));
    }
}
