/*
 * Wakes one thread waiting on the task's monitor when the session ends. On failure the exception
 * is stored in the task's error field before the notify, so the woken thread finds it.
 */
package de.talnolor.net;

class WaitingCallback implements SessionCallback {

    final WearHttpTask session;

    WaitingCallback(WearHttpTask wearHttpTask) {
        this.session = wearHttpTask;
    }

    @Override
    public synchronized void onSuccess() {
        synchronized (session) {
            session.notify();
        }
    }

    @Override
    public synchronized void onError(Exception e) {
        session.error = e;
        synchronized (session) {
            session.notify();
        }
    }

}
