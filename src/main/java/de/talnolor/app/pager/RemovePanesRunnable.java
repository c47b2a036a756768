/*
 * Deferred task that removes every pane from fromIndex onward, passed as the onDone action of an
 * animated pane-count change.
 */
package de.talnolor.app.pager;

class RemovePanesRunnable implements Runnable {
    final TabletPaneManager owner;
    final int fromIndex;

    RemovePanesRunnable(TabletPaneManager tabletPaneManager, int i) {
        this.owner = tabletPaneManager;
        this.fromIndex = i;
    }

    @Override
    public void run() {
        owner.removePanesFrom(fromIndex);
    }
}
