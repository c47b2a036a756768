/*
 * Orders push subscription ids so that subscriptions with at least one used label come before
 * those with none. Within a group, it orders by departure time shifted by the reference time of
 * day. Both subscriptions are loaded again from PushStore on every comparison.
 */
package de.talnolor.notification.old;

import java.util.Comparator;

import de.talnolor.data.ConnectionInfo;
import de.talnolor.data.DateTime;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.notification.storage.PushStore;

class NotificationTimeComparator
        implements Comparator
{
    final PushCenterScreen screen;
    private final DateTime referenceTime;

    @Override
    public int compare(Object first, Object second)
    {
        return compareByTransfers((String)first, (String)second);
    }

    // Constructor
    NotificationTimeComparator(PushCenterScreen owner, DateTime dt)
    {
        screen = owner;
        referenceTime = dt;
    }

    // entries with a positive count first, then time of day relative to the reference time
    public int compareByTransfers(String pushId0, String pushId1)
    {
        // get subscription info
        ConnectionInfo conn0 = PushStore.loadSubscription(screen.getContext(), pushId0);
        ConnectionInfo conn1 = PushStore.loadSubscription(screen.getContext(), pushId1);

        // zero last
        int cmp;
        // Entries with a zero count sort last. If only conn0 has used labels, -1 puts it first;
        // the mirrored case below returns 1.
        if(conn0.getUsedLabelCount() > 0 && conn1.getUsedLabelCount() == 0)
        {
            cmp = -1;
        }
        else
        {
            if(conn0.getUsedLabelCount() == 0 && conn1.getUsedLabelCount() > 0)
            {
                cmp = 1;
            }
            else
            {
                // get journey request
                JourneyRequest journey0 = conn0.getRoute();
                JourneyRequest journey1 = conn1.getRoute();

                // compare depart time
                DateTime time0 = journey0.getDateTime();
                DateTime time1 = journey1.getDateTime();
                int timeOfDay = referenceTime.toMinutes() % 1440;
                // This is the same shift as in JourneyTimeComparator. A reference of 600 with
                // departures of 660 and 720 gives 60 - 120 = -60, so 660 sorts first.
                cmp = ((time0.toMinutes() - timeOfDay) % 1440) - ((time1.toMinutes() - timeOfDay) % 1440);
            }
        }

        return cmp;
    }

}
