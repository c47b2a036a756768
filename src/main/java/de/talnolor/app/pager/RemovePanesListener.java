/*
 * Runs when a scroll ends: it removes every pane from fromIndex to the end, then detaches itself
 * from the scroll view.
 */
package de.talnolor.app.pager;

import de.talnolor.android.ReadyListener;

class RemovePanesListener implements ReadyListener {
    final TabletPaneManager owner;
    final int fromIndex;

    RemovePanesListener(TabletPaneManager tabletPaneManager, int i) {
        this.owner = tabletPaneManager;
        this.fromIndex = i;
    }

    @Override
    public void onReady() {
        owner.removePanesFrom(fromIndex);
        owner.scrollView.clearScrollDoneListener();
    }
}
