/*
 * Ends a successful delete sync by dismissing the delete progress dialog, then showing the
 * screen's callbackTarget at level 9.
 */
package de.talnolor.notification.old;

class DismissAndRefreshTask implements Runnable {

    final ConnectionDeleteSyncCallback parent;

    DismissAndRefreshTask(ConnectionDeleteSyncCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.dialog.dismiss();
        parent.screen.talnolorContext.getTalnolorApp().showScreenAtLevel(parent.screen.callbackTarget, parent.screen.callbackTarget, 9);
    }

}
