/*
 * Handles the input-stream result by running a ChannelReadTask on the session's executor, so the
 * blocking read stays off the thread delivering the result. Error messages are wrapped into an
 * Exception for the session callback.
 */
package de.talnolor.net;

import com.google.android.gms.common.api.Result;

import de.talnolor.wear.WearResultCallback;

class InputStreamCallback implements WearResultCallback {

    final WearHttpTask session;
    final SessionCallback callback;

    InputStreamCallback(WearHttpTask wearHttpTask, SessionCallback callback) {
        this.session = wearHttpTask;
        this.callback = callback;
    }

    @Override
    public void onResult(Result result) {
        session.executor.execute(new ChannelReadTask(this, result));
    }

    @Override
    public void onUnavailable() {
        throw new RuntimeException("WearNetworkSession used without wear availablility! This must not happen!");
    }

    @Override
    public void onError(String errorMessage) {
        callback.onError(new Exception(errorMessage));
    }

}
