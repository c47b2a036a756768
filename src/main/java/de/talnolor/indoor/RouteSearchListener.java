/*
 * Adapts search-request callbacks for the indoor route controller: results go to the controller's
 * listeners and failures go to toasts. Each is posted to the UI thread through the app from the
 * controller's context provider; callbacks not overridden keep NoOpListener's behaviour.
 */
package de.talnolor.indoor;

import de.talnolor.app.NetworkException;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.data.request2.NoOpListener;
import de.talnolor.data.request2.SearchMode;

class RouteSearchListener extends NoOpListener {

    final IndoorRouteController controller;

    RouteSearchListener(IndoorRouteController controller) {
        this.controller = controller;
    }

    @Override
    public void onActionWithList(SearchMode state, ConnectionList result) {
        // Lists from any other search mode are dropped.
        if (state == SearchMode.SEARCH || state == SearchMode.REFRESH) {
            this.controller.contextProvider.getTalnolorApp().runOnUiThread(new NotifyListenersRunnable(this, result));
        }
    }

    /**
     * Single-connection updates are ignored; listeners only receive whole lists.
     */
    @Override
    public void onConnectionUpdate(Connection c, ConnectionList list) {
        // Do nothing
    }

    @Override
    public void onResult(ServiceResult err) {
        // Service results are shown with their full error text.
        this.controller.contextProvider.getTalnolorApp().runOnUiThread(new ShowErrorToast(this, err));
    }

    @Override
    public void onError(NetworkException err) {
        // Network exceptions use the shorter message shown by ShowInfoToast.
        this.controller.contextProvider.getTalnolorApp().runOnUiThread(new ShowInfoToast(this, err));
    }
}
