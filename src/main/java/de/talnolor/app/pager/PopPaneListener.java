/*
 * Runs when a pane scroll ends. If more than one pane is visible, it shows the screens at indexes
 * paneCount - 1 and paneCount - 2 of the current stack. Otherwise it schedules the current stack
 * to reopen. In both cases it then removes every pane at or beyond paneCount.
 */
package de.talnolor.app.pager;

import de.talnolor.android.ReadyListener;
import de.talnolor.framework.BaseDialogFragment;

import java.util.Stack;

class PopPaneListener implements ReadyListener {
    final TabletPaneManager owner;

    PopPaneListener(TabletPaneManager tabletPaneManager) {
        this.owner = tabletPaneManager;
    }

    @Override
    public void onReady() {
        if (owner.paneCount > 1) {
            Stack<BaseDialogFragment> stack = owner.app.getScreenStack(owner.app.getCurrentStackName());
            owner.app.showScreenAtLevel(stack.get(owner.paneCount - 1), stack.get(owner.paneCount - 2), 7);
        } else {
            owner.app.openStackLater(owner.app.getCurrentStackName());
        }
        owner.removePanesFrom(owner.paneCount);
    }
}
