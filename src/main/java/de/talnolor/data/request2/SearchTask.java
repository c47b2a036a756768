/*
 * Runs an online search for a BaseSearchSession and stores the returned list on the session. run
 * rejects indoor requests when no indoor server URL is configured. It then reports the start as
 * SEARCH or REFRESH and calls the subclass's performSearch.
 */
package de.talnolor.data.request2;

import android.support.annotation.NonNull;

import de.talnolor.app.AppFeatureConfig;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.ConnectivityBoundTask;
import de.talnolor.data.request.RequestCallback;

public abstract class SearchTask extends ConnectivityBoundTask {

    final BaseSearchSession session;
    final boolean refresh;

    public SearchTask(BaseSearchSession session, boolean refresh) {
        super(session.context);
        this.session = session;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        // The exception is thrown before anything is reported to listeners.
        if (session.request.isIndoor() && !AppFeatureConfig.getInstance().
                hasKey("URL_HCI_SERVER_INDOOR")) {
            throw new UnsupportedOperationException(
                    "Indoor-search requested even though it is not configured!");
        }
        SearchModeTask res = new SearchModeTask(session, refresh ? SearchMode.REFRESH : SearchMode.SEARCH);
        res.fireSearchType();
        session.connectionList = performSearch(res);

        // prepare request result
        if (session.connectionList != null) {
            if (session.connectionList.getServiceResult() != null && session.connectionList.getServiceResult().isError()) {
                res.onResult(session.connectionList.getServiceResult());
            } else {
                res.dispatch();
            }
        }
    }

    /**
     * Runs the actual search.
     *
     * @param callback connection list callback
     * @return a connection list
     */
    protected abstract ConnectionList performSearch(@NonNull RequestCallback callback);
}
