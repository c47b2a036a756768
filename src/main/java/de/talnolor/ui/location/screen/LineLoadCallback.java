/*
 * The request callback that LineLoader passes to the journey load. Every method returns without
 * action, so LineLoader relies on the boolean the load returns.
 */
package de.talnolor.ui.location.screen;

import de.talnolor.app.NetworkException;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.data.request.ServiceResult;

class LineLoadCallback implements RequestCallback {
    final LineLoader loader;

    LineLoadCallback(LineLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onResult(ServiceResult result) {

    }

    @Override
    public void onError(NetworkException e) {

    }

    @Override
    public void onData(byte[] data) {

    }
}
