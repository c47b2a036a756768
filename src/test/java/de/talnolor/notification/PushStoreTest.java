/*
 * Exercises PushStore's static calls against a push table that each test empties first. One test
 * saves a subscription built through ConnectionBuilder under a string id and loads it back with
 * its settings. The other runs a series of saves and removals and checks the order and content of
 * the id lists after each step.
 */
package de.talnolor.notification;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import de.talnolor.cache.RecordStoreMap;
import de.talnolor.data.HciSubscription;
import de.talnolor.data.ConnectionBuilder;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.notification.storage.PushStore;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The push store under the app's configuration (HCI push, so subscriptions are HciSubscription): a
 * subscription comes back under its id with its settings, the id list keeps the latest save
 * first, and silent subscriptions stay out of the visible list.
 */
@RunWith(RobolectricTestRunner.class)
public class PushStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The store's tables are cached across tests; each test starts from an empty store.
        RecordStoreMap.delete(context, "push");
    }

    /**
     * Builds an active subscription between two named stops with fixed settings: five of the seven
     * weekday flags set, the filter string "DV,AF", duration 10, sequence 5, and a planned start
     * given as a day number and an hour-minute value.
     */
    private static HciSubscription subscription(String from, String to) {
        ConnectionBuilder builder = new ConnectionBuilder();
        builder.setDirection("ACTIVE");
        builder.setRoute(new JourneyRequest(new Location2(from), new Location2(to), new DateTime()));
        builder.setOrigin(new Location2(from));
        builder.setDestinationStop(new Location2(to));
        builder.setPlannedStart(new DateTime(16000, 815));
        HciSubscription sub = builder.build();
        sub.setWeekdays(new boolean[]{true, true, true, true, true, false, false});
        sub.addFilters("DV,AF");
        sub.setDuration(10);
        sub.setSequence(5);
        return sub;
    }

    @Test
    public void subscriptionComesBackUnderItsId() {
        // The id "41" becomes the subscription's name, which the first check below reads back.
        PushStore.saveSubscription(context, "41", subscription("Union", "Queen"));

        HciSubscription loaded = (HciSubscription) PushStore.loadSubscription(context, "41");
        assertEquals("41", loaded.getName());
        assertEquals("ACTIVE", loaded.getDirection());
        assertEquals("Union", loaded.getRoute().getStartLocation().getName());
        assertEquals("Queen", loaded.getDestinationStop().getName());
        assertArrayEquals(new boolean[]{true, true, true, true, true, false, false}, loaded.getWeekdays());
        assertTrue(loaded.hasFilters("DV,AF"));
        assertFalse(loaded.hasFilters("PF"));
        assertEquals(10, loaded.getDuration());
        assertEquals(5, loaded.getSequence());
        // the planned start stays when there is no realtime start
        assertEquals(new DateTime(16000, 815).getMillis(), loaded.getPlannedStart().getMillis());
        assertNull(loaded.getRealtimeStart());
        // An id that was never saved loads as null, not as a default subscription.
        assertNull(PushStore.loadSubscription(context, "42"));
    }

    @Test
    public void idListKeepsTheLatestSaveFirstAndLeavesSilentOnesOut() {
        PushStore.saveSubscription(context, "1", subscription("Union", "Queen"));
        HciSubscription silent = subscription("King", "Queen");
        silent.setPartial(true);
        PushStore.saveSubscription(context, "2", silent);
        PushStore.saveSubscription(context, "3", subscription("Union", "King"));
        // Saving "1" again adds no second entry and moves "1" to the front: after the first three
        // saves the order is 3, 2, 1, and this save turns it into 1, 3, 2.
        PushStore.saveSubscription(context, "1", subscription("Union", "Queen"));

        assertEquals(Arrays.asList("1", "3", "2"), PushStore.getIds(context));
        assertTrue(PushStore.isSilent(context, "2"));
        // The silent subscription "2" is still listed by getIds but is filtered out here, and the
        // rest keep their relative order.
        assertEquals(Arrays.asList("1", "3"), PushStore.getNonSilentIds(context));

        PushStore.removeSubscription(context, "3");
        // Removing "3" leaves the other ids in their existing order.
        assertEquals(Arrays.asList("1", "2"), PushStore.getIds(context));
        assertFalse(PushStore.isSubscribed(context, "3"));
        PushStore.removeSubscription(context, "2");
        // The silent flag is removed together with the subscription, so "2" no longer reports
        // silent.
        assertFalse(PushStore.isSilent(context, "2"));
    }
}
