package de.talnolor.android;

import android.util.Log;

import de.talnolor.app.AppContextProvider;
import de.talnolor.app.NetworkException;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.data.request.RequestCallback;

/**
 * Listens to the request that loads the connection of an inter-app link. The loading dialog and
 * the result are handled by the ConnectionLoadTask; an error is logged.
 */
class ConnectionLoadListener implements RequestCallback {

    final AppContextProvider app;

    ConnectionLoadListener(AppContextProvider app) {
        this.app = app;
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onError(NetworkException e) {
        Log.w("InterAppParser", "Loading the connection failed", e);
    }

    @Override
    public void onData(byte[] data) {
    }

    @Override
    public void onResult(ServiceResult result) {
    }

    @Override
    public void onFinished() {
    }
}
