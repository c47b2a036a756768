package de.talnolor.notification.old;

/**
 * After the sync finishes, closes the dialog and returns to the screen that opened the
 * subscription.
 */
class DismissAndRefreshTask implements Runnable {

    final SubscribeCallback2 parent;

    DismissAndRefreshTask(SubscribeCallback2 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.dialog.dismiss();
        parent.screen.talnolorContext.getTalnolorApp().showScreenAtLevel(parent.screen.callbackTarget, parent.screen.callbackTarget, 9);
    }

}
