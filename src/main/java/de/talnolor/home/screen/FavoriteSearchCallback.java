/*
 * Receives the events of the favorite page's connection search and turns them into page updates. A
 * list with at least one connection is shown by posting ShowFavoriteConnectionRunnable to the UI
 * thread. A service result, a network error or the finished event each end in showResult with
 * false and a message text: the full error text, the network error message or the search-cancelled
 * string. All other events are ignored.
 */
package de.talnolor.home.screen;

import de.talnolor.android.R;
import de.talnolor.app.NetworkException;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.data.request2.RequestListener;
import de.talnolor.data.request2.SearchMode;
import de.talnolor.utils.ErrorMessages;

class FavoriteSearchCallback implements RequestListener {

    final FavoriteConnectionFragment fragment;

    FavoriteSearchCallback(FavoriteConnectionFragment parent) {
        fragment = parent;
    }

    @Override
    public void onAction(SearchMode searchMode) {
        // nothing to do
    }

    @Override
    public void onActionWithList(SearchMode searchMode, ConnectionList connectionList) {
        // Only the list is used; the search mode is ignored.
        showConnection(connectionList);
    }

    @Override
    public void onConnectionUpdate(Connection connection, ConnectionList connectionList) {
        // nothing to do
    }

    @Override
    public void onResult(ServiceResult serviceResult) {
        fragment.showResult(false, ErrorMessages.getFullErrorText(fragment.app.getContext(), serviceResult));
    }

    @Override
    public void onError(NetworkException e) {
        fragment.showResult(false, ErrorMessages.getErrorMessage(fragment.app.getContext(), e));
    }

    @Override
    public void onData(byte[] bytes) {
        // nothing to do
    }

    @Override
    public void onStarted() {
        // nothing to do
    }

    @Override
    public void onFinished() {
        fragment.showResult(false, fragment.app.getContext().getString(R.string.haf_search_cancelled));
    }

    private void showConnection(ConnectionList connectionList) {
        // A null or empty list posts nothing, so the page keeps the state it showed before, for
        // example the loading view.
        if(connectionList != null && connectionList.getConnectionCount() >= 1) {
            // assure that the changes are made in the main thread
            fragment.app.getTalnolorApp().runOnUiThread(
                    new ShowFavoriteConnectionRunnable(this, connectionList));
        }
    }
}
