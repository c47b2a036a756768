/*
 * Orders push subscription ids for the push center list. Each compare loads both subscriptions
 * from PushStore and builds a key from the start and target names. It ranks by thirdRank, then by
 * secondRank, then by start name, then by target name in reverse, and last by departure time
 * shifted by the reference time of day. The rank tables are stored as the references passed in, so
 * they must be filled before sorting starts.
 */
package de.talnolor.notification.old;

import java.util.Comparator;
import java.util.Hashtable;

import de.talnolor.data.ConnectionInfo;
import de.talnolor.data.DateTime;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.notification.storage.PushStore;

class JourneyTimeComparator
        implements Comparator
{
    final PushCenterScreen screen;
    Hashtable<String, Integer> firstRank;
    Hashtable<String, Integer> secondRank;
    Hashtable<String, Integer> thirdRank;
    private final DateTime timeSource;

    // Constructor
    JourneyTimeComparator(PushCenterScreen owner, Hashtable first, Hashtable second, Hashtable third, DateTime dt)
    {
        screen = owner;
        firstRank = first;
        secondRank = second;
        thirdRank = third;
        timeSource = dt;
    }

    @Override
    public int compare(Object first, Object second)
    {
        return compareJourneys((String)first, (String)second);
    }

    // compare by ranks, then start and target names, then time of day relative to the reference time
    public int compareJourneys(String pushId0, String pushId1)
    {
        // initialize
        ConnectionInfo conn0 = PushStore.loadSubscription(screen.getContext(), pushId0);
        ConnectionInfo conn1 = PushStore.loadSubscription(screen.getContext(), pushId1);

        JourneyRequest journey0 = conn0.getRoute();
        JourneyRequest journey1 = conn1.getRoute();

        // use for comparing
        String key0 = journey0.getStartLocation().getName() + "\n" + journey0.getTarget().getName();
        // The key joins the start and target names with a newline. Both thirdRank and secondRank
        // need an entry for every key being sorted, or intValue below is called on null.
        String key1 = journey1.getStartLocation().getName() + "\n" + journey1.getTarget().getName();

        // higher rank first
        int val0 = thirdRank.get(key0).intValue();
        int val1 = thirdRank.get(key1).intValue();
        // Subtracting val0 from val1 puts the higher rank first. With val0 2 and val1 5 the result
        // is 3, so pushId1 sorts ahead.
        int cmp = val1 - val0;
        if(cmp == 0)
        {
            // higher rank first
            val0 = secondRank.get(key0).intValue();
            val1 = secondRank.get(key1).intValue();
            cmp = val1 - val0;
            if(cmp == 0)
            {
                // compare start
                cmp = journey0.getStartLocation().getName().compareToIgnoreCase(journey1.getStartLocation().getName());
                if(cmp == 0)
                {
                    // compare target in reverse order
                    String s0 = journey0.getTarget().getName();
                    String s1 = journey1.getTarget().getName();
                    // The arguments are swapped, so when the starts match, targets sort from Z to
                    // A, ignoring case.
                    cmp = s1.compareToIgnoreCase(s0);
                    if(cmp == 0)
                    {
                        DateTime time0 = journey0.getDateTime();
                        DateTime time1 = journey1.getDateTime();
                        // Only the reference's minute within a 1440-minute day is kept; for
                        // example, 1500 becomes 60.
                        int timeOfDay = timeSource.toMinutes() % 1440;
                        // With a reference of 480 and departures of 540 and 600, the result is 60
                        // - 120 = -60, so the earlier departure sorts first.
                        cmp = ((time0.toMinutes() - timeOfDay) % 1440) - ((time1.toMinutes() - timeOfDay) % 1440);
                    }
                }
            }
        }
        return cmp;
    }
}
