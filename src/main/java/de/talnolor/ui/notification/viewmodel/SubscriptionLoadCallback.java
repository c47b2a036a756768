/*
 * Reports the outcome of a subscription list's connection lookup to its view, mirroring
 * ConnectionLoadCallback. Both outcomes hide the loading message first; success then shows the
 * connection with its list, failure the localized load-failed text.
 */
package de.talnolor.ui.notification.viewmodel;

import de.talnolor.android.R;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionList;
import de.talnolor.notification.task.JourneyLookupCallback;

class SubscriptionLoadCallback implements JourneyLookupCallback {

    final SubscriptionList list;

    SubscriptionLoadCallback(SubscriptionList list) {
        this.list = list;
    }

    @Override
    public void onResult(Connection connection, ConnectionList connections) {
        list.view.hideLoading();
        list.view.showLoadedConnections(connection, connections);
    }

    @Override
    public void onFailure() {
        list.view.hideLoading();
        list.view.showError(list.context.getResources().getString(R.string.haf_push_load_failed));
    }

}
