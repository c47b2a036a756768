/*
 * Loads earlier or later connections when a scroll button is tapped. Without a current loader or
 * loaded connections it shows the scroll-limit dialog instead. Otherwise it shows progress in the
 * matching SearchMode and asks the loader to scroll.
 */
package de.talnolor.ui.planner.actions;

import android.view.View;

import de.talnolor.data.request2.SearchMode;

class ScrollClickListener implements View.OnClickListener {

    final ConnectionOverviewScreen screen;
    boolean down;

    public ScrollClickListener(ConnectionOverviewScreen screen, boolean scrollDown) {
        this.screen = screen;
        down = scrollDown;
    }

    @Override
    public void onClick(View view) {
        if (screen.currentLoader == null || screen.connections == null) {
            screen.showScrollLimitDialog();
        } else {
            // Progress is shown before the scroll request is made.
            screen.showSearchProgress(true, down ? SearchMode.SCROLL_DOWN : SearchMode.SCROLL_UP);
            if (down) {
                screen.currentLoader.scrollForward();
            } else {
                screen.currentLoader.scrollBackward();
            }
        }
    }

}
