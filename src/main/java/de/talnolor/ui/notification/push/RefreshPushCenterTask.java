/*
 * Main-thread step after a load: stops the refresh indicators of both tabs, then reloads the
 * visible tab.
 */
package de.talnolor.ui.notification.push;

class RefreshPushCenterTask implements Runnable {
    final PushCenterScreen parent;

    RefreshPushCenterTask(PushCenterScreen parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.setRefreshing(false);
        parent.refreshCurrentTab();
    }
}
