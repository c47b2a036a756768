/*
 * Reports the outcome of a message list's connection lookup to its listener. Both outcomes hide
 * the loading message first; success then shows the found connection with its list, failure the
 * localized load-failed text.
 */
package de.talnolor.ui.notification.viewmodel;

import de.talnolor.android.R;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionList;
import de.talnolor.notification.task.JourneyLookupCallback;

class ConnectionLoadCallback implements JourneyLookupCallback {

    final MessageList list;

    ConnectionLoadCallback(MessageList list) {
        this.list = list;
    }

    @Override
    public void onResult(Connection connection, ConnectionList connections) {
        list.listener.hideLoading();
        list.listener.showLoadedConnections(connection, connections);
    }

    @Override
    public void onFailure() {
        list.listener.hideLoading();
        list.listener.showError(list.context.getResources().getString(R.string.haf_push_load_failed));
    }

}
