/*
 * Second step. After a successful send, and unless the task was cancelled, it requests the results
 * with a FinishCallback. A send failure sets state 2 before reaching the outer callback.
 */
package de.talnolor.net;

class SessionStepCallback implements SessionCallback {

    final ConnectCallback parent;

    SessionStepCallback(ConnectCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess() {
        if (parent.session.isCancelled()) {
            parent.session.changeState(4);
        }
        else {
            parent.session.requestResults(new FinishCallback(this));
        }
    }

    @Override
    public void onError(Exception e) {
        parent.session.changeState(2);
        parent.callback.onError(e);
    }

}
