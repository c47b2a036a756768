/*
 * UI task run when the sync after a delete finishes: it dismisses the screen's progress dialog and
 * shows the screen's returnTarget at level 9.
 */
package de.talnolor.notification.old;

class DismissAndGoBackTask implements Runnable {
    final SubscribeCallback owner;

    DismissAndGoBackTask(SubscribeCallback subscribeCallback) {
        owner = subscribeCallback;
    }

    @Override
    public void run() {
        owner.owner.progressDialog.dismiss();
        owner.owner.talnolorContext.getTalnolorApp().showScreenAtLevel(owner.owner.returnTarget, owner.owner.returnTarget, 9);
    }
}
