package de.talnolor.data.favorite;

import de.talnolor.data.Connection;
import de.talnolor.data.DateTime;

import java.util.Comparator;

/**
 * This class is a comparator for sorting a FavoriteList containing stored connections:
 * <ol>
 * <li>unexpired connections before expired ones</li>
 * <li>unexpired ones ascending by departure time, then by arrival time</li>
 * <li>expired ones descending by arrival time, then by departure time</li>
 * <li>then alphabetical by departure and arrival location names</li>
 * </ol>
 */
class ConnectionComparator implements Comparator
{
    /**
     * Uses {@link #compareEntries(FavoriteItem, FavoriteItem)} to compare the FavoriteItems o1 and o2.
     */
    @Override
    public int compare(Object o1, Object o2)
    {
        // Anything that is not a FavoriteItem makes this throw ClassCastException.
        return compareEntries((FavoriteItem) o1, (FavoriteItem) o2);
    }

    /**
     * Compares two FavoriteItems.
     *
     * @param l1 the first FavoriteItem
     * @param l2 the second FavoriteItem
     * @return negative integer, zero or a positive integer depending on whether
     * the first argument is less than, equal to, or greater than the second.
     * Always 0 for none-{@link StoredConnection} parameters
     */
    public int compareEntries(FavoriteItem l1, FavoriteItem l2)
    {
        // Any pair that is not two StoredConnections compares equal, so their relative order
        // depends on the sort.
        int res = 0;
        if (l1 instanceof StoredConnection && l2 instanceof StoredConnection)
        {
            StoredConnection a1 = (StoredConnection) l1;
            StoredConnection a2 = (StoredConnection) l2;
            // An expired connection always sorts after an unexpired one, whatever its times are.
            if (a1.isExpired())
            {
                if (a2.isExpired())
                {
                    res = compareExpired(a1, a2);
                }
                else //a1 older than a2
                {
                    res = 1;
                }
            }
            else
            {
                if (a2.isExpired())
                {
                    res = -1;
                }
                else
                {
                    res = compareUnexpired(a1, a2);
                }
            }
        }
        return res;
    }

    /**
     * Compares two connections in ascending order
     *
     * @param a1 the first connection
     * @param a2 the second	connection
     * @return negative integer, zero or a positive integer depending on whether
     * the first argument is earlier than, equal to, or later than the
     * second
     */
    private int compareUnexpired(StoredConnection a1, StoredConnection a2)
    {
        Connection c1 = a1.getConnection();
        Connection c2 = a2.getConnection();
        int comp = compareDepartureTime(c1, c2);
        if (comp != 0)
        {
            return comp;
        }

        comp = compareArrivalTime(c1, c2);
        if (comp != 0)
        {
            return comp;
        }

        return compareNames(c1, c2); //alphabetical
    }

    /**
     * Compares two connections in descending order
     *
     * @param a1 the first connection
     * @param a2 the second	connection
     * @return negative integer, zero or a positive integer depending on whether
     * the first argument is later than, equal to, or earlier than the
     * second
     */
    private int compareExpired(StoredConnection a1, StoredConnection a2)
    {
        Connection c1 = a1.getConnection();
        Connection c2 = a2.getConnection();
        // The negation reverses the order, so among expired connections the later arrival comes
        // first.
        int comp = -compareArrivalTime(c1, c2);
        if (comp != 0)
        {
            return comp;
        }

        // Departure is likewise reversed and breaks ties between equal arrivals.
        comp = -compareDepartureTime(c1, c2);
        if (comp != 0)
        {
            return comp;
        }

        return compareNames(c1, c2); //alphabetical
    }

    private int compareDepartureTime(Connection c1, Connection c2)
    {
        // The date is compared before the time of day, so a connection on an earlier date always
        // comes first.
        int comp = c1.getDate().getDaysSince1980() - c2.getDate().getDaysSince1980();
        if (comp != 0)
        {
            return comp;
        }

        // A missing scheduled time is -1, so it sorts before every real time on the same date.
        comp = c1.getDeparture().getScheduledDepartureTime() - c2.getDeparture().getScheduledDepartureTime();

        return comp;
    }

    private int compareArrivalTime(Connection c1, Connection c2)
    {
        // Arrival times are combined with the connection's date, so total minutes can be compared
        // across days.
        DateTime arr1 = new DateTime(c1.getDate().getDaysSince1980(), c1.getArrival().getScheduledArrivalTime());
        DateTime arr2 = new DateTime(c2.getDate().getDaysSince1980(), c2.getArrival().getScheduledArrivalTime());
        return arr1.toMinutes() - arr2.toMinutes();
    }

    private int compareNames(Connection c1, Connection c2)
    {
        // Names are compared ignoring case, departure first and then arrival.
        int comp = c1.getDeparture().getLocation().getName().compareToIgnoreCase(c2.getDeparture().getLocation().getName());
        if (comp != 0)
        {
            return comp;
        }

        return c1.getArrival().getLocation().getName().compareToIgnoreCase(
                c2.getArrival().getLocation().getName()); //alphabetical
    }

}
