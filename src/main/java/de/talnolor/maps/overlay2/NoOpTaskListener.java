/*
 * Request callback that discards every event. SpecialDataTask hands it to the client so the
 * request can run, and reads the parsed result from the return value instead.
 */
package de.talnolor.maps.overlay2;

import de.talnolor.app.NetworkException;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.data.request.ServiceResult;

class NoOpTaskListener implements RequestCallback {

    final SpecialDataTask task;

    NoOpTaskListener(SpecialDataTask parent) {
        this.task = parent;
    }

    @Override
    public void onResult(ServiceResult result) {
        // empty!
    }

    @Override
    public void onError(NetworkException e) {
        // empty!
    }

    @Override
    public void onData(byte[] data) {
        // empty!
    }

    @Override
    public void onStarted() {
        // empty!
    }

    @Override
    public void onFinished() {
        // empty!
    }
}
