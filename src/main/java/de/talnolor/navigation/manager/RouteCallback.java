/*
 * Receives the outcome of the section load. A detail change is turned into a full error text and
 * reported through showError; an update completes the load through onLoaded.
 */
package de.talnolor.navigation.manager;

import de.talnolor.data.listeners.ConnectionUpdateListener;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.utils.ErrorMessages;

class RouteCallback implements ConnectionUpdateListener {
    final NavigationManager manager;

    RouteCallback(NavigationManager manager) {
        this.manager = manager;
    }

    @Override
    public void notifyDetailChange(ServiceResult serviceResult) {
        String msg = ErrorMessages.getFullErrorText(manager.activity.getContext(), serviceResult);
        manager.showError(msg);
    }

    @Override
    public void notifyUpdate() {
        manager.onLoaded();
    }
}
