/*
 * First step after connecting. Unless the task was cancelled in the meantime, it asks the task to
 * send with a SessionStepCallback that continues the chain. Errors go straight to the outer
 * callback.
 */
package de.talnolor.net;

class ConnectCallback implements SessionCallback {

    final WearHttpTask session;
    final SessionCallback callback;

    ConnectCallback(WearHttpTask wearHttpTask, SessionCallback callback) {
        this.session = wearHttpTask;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        if (session.isCancelled()) {
            // When cancelled, the task goes to state 4 and no callback runs.
            session.changeState(4);
        }
        else {
            session.requestSend(new SessionStepCallback(this));
        }
    }

    @Override
    public void onError(Exception e) {
        callback.onError(e);
    }

}
