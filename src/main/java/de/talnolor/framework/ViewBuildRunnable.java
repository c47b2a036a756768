/*
 * Rebuilds the views of all rows on a PageSetFragment, then starts its fly-in and timer.
 */
package de.talnolor.framework;

import android.view.View;
import android.widget.LinearLayout;

class ViewBuildRunnable implements Runnable {

    final PageSetFragment page;

    ViewBuildRunnable(PageSetFragment pageSetFragment) {
        this.page = pageSetFragment;
    }

    @Override
    public void run() {
        // Both the view array and the swipe list are reset first, so rows from an earlier build do
        // not stay.
        this.page.extraViews = null;
        this.page.animatedPages.removeAllElements();
        // With null or empty pages, extraViews stays null, but showFlyIn and restartTimer still
        // run.
        if (this.page.pages != null && this.page.pages.length > 0) {
            this.page.extraViews = new LinearLayout[this.page.pages.length];
            for (int i = 0; this.page.pages != null && i < this.page.pages.length; i++) {
                // Only swipe-enabled rows go into animatedPages, which VisibleViewRefresher scans.
                if (this.page.pages[i].isSwipeEnabled()) {
                    this.page.animatedPages.addElement(this.page.pages[i]);
                }
                TextIconRow p = this.page.pages[i];
                View tempLayout = p.inflateView(i);
                p.setListener(this.page);
                // Applies the row's current visibility again to the newly inflated view.
                p.setVisible(p.isVisible());
                this.page.extraViews[i] = (LinearLayout) tempLayout;
            }
        }
        this.page.showFlyIn();
        this.page.restartTimer();
    }
}
