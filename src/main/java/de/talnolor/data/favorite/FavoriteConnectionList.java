/*
 * Keeps stored connections in a favorites list sorted by ConnectionComparator, which puts expired
 * entries after unexpired ones. Whenever the list is checked for staleness it refreshes each
 * connection's expired flag and re-sorts if a flag flipped. It also trims old expired entries from
 * the end of the list.
 */
package de.talnolor.data.favorite;

import de.talnolor.data.ConnectionChecksum;
import de.talnolor.data.DateTime;

public class FavoriteConnectionList extends FavoriteList
{
    public FavoriteConnectionList(FavoriteStorage store, FavoriteFilter filter)
    {
        super(store, filter, new ConnectionComparator());
    }

    @Override
    public synchronized boolean isStale(long timestamp, boolean ignorePendingChanges)
    {
        // Because of the short-circuit, expired flags are refreshed only when the base list is not
        // already stale. A flipped flag then also reports the list as stale.
        return super.isStale(timestamp, ignorePendingChanges) || updateExpired();
    }

    // Updates the expired flags and re-sorts the list if any of them changed
    private boolean updateExpired()
    {
        DateTime now = new DateTime();
        boolean needsOrderRearrangement = false;
        for (int i = 0; i < size(); i++)
        {
            if (getItem(i) instanceof StoredConnection)
            {
                StoredConnection s = (StoredConnection) getItem(i);
                boolean oldExpiredValue = s.isExpired();
                // Each connection's flag is recomputed against one shared current time.
                s.updateExpired(now);
                if (s.isExpired() != oldExpiredValue)
                {
                    needsOrderRearrangement = true;
                }
            }
        }

        if (needsOrderRearrangement)
        {
            // The list is re-sorted only when at least one flag changed, so expired entries move
            // behind unexpired ones.
            sort();
        }

        return needsOrderRearrangement;
    }

    // Removes expired connections older than a day and keeps at most 20 expired ones
    @Override
    protected boolean enforceLimits()
    {
        DateTime now = new DateTime();
        int oldsize = size();
        FavoriteListListener l = getListener();
        // The listener is detached so each removal doesn't raise its own event, and it is restored
        // at the end.
        setListener(null);
        int cntExpired = 0;
        // The list is scanned from its end because expired entries sort last, and the scan stops
        // at the first unexpired connection.
        for (int i = size() - 1; i >= 0; i--)
        {
            if (getItem(i) instanceof StoredConnection)
            {
                StoredConnection s = (StoredConnection) getItem(i);
                if (!s.isExpired())
                {
                    break;
                }
                else if (ConnectionChecksum.minutesBetween(s.getConnection(), now) > (24 * 60))
                {
                    removeItem(s);
                }
                else
                {
                    cntExpired++;
                }
            }
        }
        int maxCntExpired = 20;
        // Expired entries are sorted by arrival in descending order, so removing from the end
        // drops the earliest ones. For example, 23 expired entries within a day lose the last 3.
        while (cntExpired > maxCntExpired)
        {
            removeItem(getItem(size() - 1));
            cntExpired--;
        }
        setListener(l);
        // Reports true when any item was removed.
        return size() != oldsize;
    }
}
