/*
 * Passes a route result to each IndoorRouteListener registered on the controller;
 * RouteSearchListener runs it on the UI thread.
 */
package de.talnolor.indoor;

import de.talnolor.data.ConnectionList;

class NotifyListenersRunnable implements Runnable {
    final ConnectionList result;
    final RouteSearchListener listener;

    NotifyListenersRunnable(RouteSearchListener listener, ConnectionList result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void run() {
        for (IndoorRouteListener stateListener : this.listener.controller.listeners) {
            // The controller's listener list and searchTask are read when this runs, not when the
            // result arrived, so listeners see whichever search is current by then.
            stateListener.onRouteUpdate(this.listener.controller.searchTask, this.result);
        }
    }
}
