/*
 * Checks when a ConnectionSourceWithRefresh, built from a remote source and a local search
 * session, reports its offline data as outdated. It does not when no relation is stored. It does
 * when the stored plan ends the day before the request. It does not once the plan ends on the
 * request day. The relation is stored through the journey favorite list, and each freshly built
 * source sees the latest stored data.
 */
package de.talnolor.data.request2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.favorite.RelationFavoriteList;
import de.talnolor.data.p2w.P2wResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OfflineDataOutdatedTest {

    /** P2W data of version 6 whose plan ends on lastDay (days since 1980). */
    private static byte[] p2wData(int lastDay) {
        // 80 zero bytes, with version 6 in byte 0 and the last plan day as a little-endian 16-bit
        // value in bytes 42 and 43. Day 300, for example, gives byte 42 = 44 and byte 43 = 1.
        // Counts above 65535 would keep only their low 16 bits.
        byte[] data = new byte[80];
        data[0] = 6;
        data[42] = (byte) lastDay;
        data[43] = (byte) (lastDay >> 8);
        return data;
    }

    private static ConnectionSourceWithRefresh hybridSource(Context context, JourneyRequest request) {
        return new ConnectionSourceWithRefresh(ConnectionFormatter.createRemoteSource(context, request),
                new LocalSearchSession(context, request));
    }

    @Test
    public void storedRelationIsOutdatedOnlyWhenItEndsBeforeTheRequestDay() {
        Context context = RuntimeEnvironment.getApplication();
        DateTime when = new DateTime();
        JourneyRequest request = new JourneyRequest(new Location2("Union"), new Location2("Queen"), when);

        // Without stored offline data there is nothing to update.
        assertFalse(hybridSource(context, request).isOfflineDataOutdated());

        P2wResult relation = new P2wResult(request);
        relation.setData(p2wData(when.getDaysSince1980() - 1));
        RelationFavoriteList.getJourneyInstance().updateRelation(relation);
        assertTrue(hybridSource(context, request).isOfflineDataOutdated());

        // Storing the same relation again with the request day as its last day replaces the
        // earlier data.
        relation.setData(p2wData(when.getDaysSince1980()));
        RelationFavoriteList.getJourneyInstance().updateRelation(relation);
        assertFalse(hybridSource(context, request).isOfflineDataOutdated());
    }
}
