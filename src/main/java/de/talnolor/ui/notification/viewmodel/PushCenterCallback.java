/*
 * Maps task lifecycle events onto the listener held by PushCenterMain. On start it asks for the
 * request, an error text is shown as a message, and on finish the toolbar is set up.
 */
package de.talnolor.ui.notification.viewmodel;

import de.talnolor.notification.task.TaskListener;

class PushCenterCallback implements TaskListener {

    final PushCenterMain main;

    PushCenterCallback(PushCenterMain main) {
        this.main = main;
    }

    @Override
    public void onStart() {
        main.listener.getRequest();
    }

    @Override
    public void onError(String message) {
        main.listener.showMessage(message);
    }

    @Override
    public void onFinish() {
        main.listener.setupToolbar();
    }

}
