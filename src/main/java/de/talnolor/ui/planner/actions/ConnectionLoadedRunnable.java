/*
 * Applies a freshly loaded connection and its list to the details fragment, as one step that
 * SearchCallback posts to the UI. It stamps a new validity time, stores the list, rebuilds the
 * head pager and selects the connection. It also refreshes a matching trip favorite, notifies the
 * three adapters and announces the load for accessibility.
 */
package de.talnolor.ui.planner.actions;

import android.os.Build;

import de.talnolor.android.R;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.DateTime;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.utils.AppUtils;

class ConnectionLoadedRunnable implements Runnable {

    final SearchCallback callback;

    final ConnectionList connections;

    final Connection connection;

    ConnectionLoadedRunnable(SearchCallback callback,
                             ConnectionList connections, Connection connection) {
        this.callback = callback;
        this.connections = connections;
        this.connection = connection;
    }

    @Override
    public void run() {
        // Set first so that a trip favorite stored below gets this same timestamp.
        callback.screen.validityInfo = new DateTime();
        callback.screen.connections = connections;
        callback.screen.setupHeadPager();
        callback.screen.setConnection(connection);
        if (FavoriteManager.isTripFavorite(connection)) {
            FavoriteManager.addTripFavorite(connection,
                                                                          callback.screen.validityInfo);
        }
        callback.screen.connectionAdapter.notifyChanged();
        callback.screen.upperMessageAdapter.notifyChanged();
        callback.screen.lowerMessageAdapter.notifyChanged();

        if (callback.screen.connectionList != null
                && AppUtils.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN) {
            callback.screen.connectionList.announceForAccessibility(callback.screen.getContext().getString(
                    R.string.haf_descr_conn_loaded));
        }
    }
}
