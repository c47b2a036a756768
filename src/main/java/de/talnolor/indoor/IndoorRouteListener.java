package de.talnolor.indoor;

import de.talnolor.data.ConnectionList;
import de.talnolor.data.request2.CancelableRequest;

/*
 * Listener interface to pass any route search results
 */
public interface IndoorRouteListener {
    /*
     * Passes route-search results back to a listener
     *
     * @param task The executed Request
     * @param con  The retrieved connections
     */
    void onRouteUpdate(CancelableRequest task, ConnectionList con);
}
