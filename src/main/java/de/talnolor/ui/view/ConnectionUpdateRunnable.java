/*
 * Passes a search result list to the toggle view held by its ToggleListener; ToggleListener runs
 * it on the main thread.
 */
package de.talnolor.ui.view;

import de.talnolor.data.ConnectionList;

class ConnectionUpdateRunnable implements Runnable {
    final ToggleListener outer;
    final ConnectionList data;

    ConnectionUpdateRunnable(ToggleListener outer, ConnectionList data) {
        this.outer = outer;
        this.data = data;
    }

    @Override
    public void run() {
        outer.toggleView.updateViews(data);
    }
}
