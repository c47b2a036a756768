/*
 * Implements the RequestListener callbacks with empty bodies, so a subclass can override just the
 * events it needs.
 */
package de.talnolor.data.request2;

import de.talnolor.app.NetworkException;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.ServiceResult;

/**
* Simple default implementation of the {@link RequestListener} interface.
*/
public class NoOpListener implements RequestListener {

    @Override
    public void onAction(SearchMode state) {
    }

    @Override
    public void onActionWithList(SearchMode state, ConnectionList results) {
    }

    @Override
    public void onConnectionUpdate(Connection con, ConnectionList results) {
    }

    /**
     * Results and errors are dropped silently, so a listener built on this class reports nothing
     * unless it overrides these.
     */
    @Override
    public void onResult(ServiceResult result) {
    }

    @Override
    public void onError(NetworkException error) {
    }

    @Override
    public void onData(byte[] data) {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onFinished() {
    }
}
