/*
 * Picks the connection to treat as active. A cached active connection wins. Otherwise it takes the
 * first stored favorite that isCurrent accepts, in list order, and returns null when neither
 * exists. isCurrent rejects expired entries. It then compares the current time in minutes with a
 * time built from the connection's date and its resolved departure.
 */
package de.talnolor.home.activeconnection;

import de.talnolor.cache.ActiveConnectionCache;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionChecksum;
import de.talnolor.data.DateTime;
import de.talnolor.data.favorite.FavoriteConnectionList;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.favorite.StoredConnection;

/**
 * Search method for active connection
 */
public class ActiveConnectionFinder {

    public static Connection find() {
        Connection activeConnection = ActiveConnectionCache.storage().getActive();

        if (activeConnection != null) {
            return activeConnection;
        }

        FavoriteConnectionList favoriteConnections = (FavoriteConnectionList) FavoriteManager.getLocalList();
        int now = new DateTime().toMinutes();
        for (int i = 0; i < favoriteConnections.size(); i++) {
            StoredConnection stored = (StoredConnection) favoriteConnections.getItem(i);

            if (isCurrent(stored)) {
                return stored.getConnection();
            }
        }

        return activeConnection;
    }

    public static boolean isCurrent(StoredConnection stored) {
        if (stored.isExpired()) {
            return false;
        }

        int now = new DateTime().toMinutes();
        Connection connection = stored.getConnection();
        DateTime end = new DateTime(
            connection.getDate().getDaysSince1980(),
            ConnectionChecksum.resolveTime(connection.getDeparture(), true)
        );
        // Four hours of lead time: with a resolved time of 600 minutes and now at 360, 360 + 240 =
        // 600 reaches it and the entry counts as current. Any time already past also passes.
        return now + 4 * 60 >= end.toMinutes();
    }

}
