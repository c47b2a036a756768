/*
 * Runs when the scroll to a newly appended pane ends. It removes the fragments of the pane just
 * left of the visible ones, detaches itself from the scroll view, and asks the activity to rebuild
 * its options menu.
 */
package de.talnolor.app.pager;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import de.talnolor.android.ReadyListener;

class TrimPaneListener implements ReadyListener {
    final TabletPaneManager owner;

    TrimPaneListener(TabletPaneManager tabletPaneManager) {
        this.owner = tabletPaneManager;
    }

    @Override
    public void onReady() {
        FragmentManager fm = owner.app.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.disallowAddToBackStack();

        // e.g. 4 pane views with 2 visible give index 1; a negative index means no pane scrolled
        // out.
        int index = owner.container.getChildCount() - owner.paneCount - 1;
        if (index >= 0) {
            owner.removeFragments(65536 + index, ft);
        }
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();

        owner.scrollView.clearScrollDoneListener();
        // force invalidation of options menu
        owner.app.supportInvalidateOptionsMenu();
    }
}
