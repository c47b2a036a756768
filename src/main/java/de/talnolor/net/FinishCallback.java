/*
 * Last step of the chain. It sets the task to state 0 on success or 1 on failure, then notifies
 * the outer callback, which it reaches through SessionStepCallback and ConnectCallback.
 */
package de.talnolor.net;

class FinishCallback implements SessionCallback {

    final SessionStepCallback parent;

    FinishCallback(SessionStepCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess() {
        parent.parent.session.changeState(0);
        parent.parent.callback.onSuccess();
    }

    @Override
    public void onError(Exception e) {
        parent.parent.session.changeState(1);
        parent.parent.callback.onError(e);
    }

}
