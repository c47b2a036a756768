/*
 * Waits for the next global layout of the page container and then schedules a scroll to the stored
 * index.
 */
package de.talnolor.framework;

import android.view.ViewTreeObserver;

class LayoutWaiter implements ViewTreeObserver.OnGlobalLayoutListener {

    final PageSetFragment page;
    final int index;

    LayoutWaiter(PageSetFragment pageSetFragment, int i) {
        this.page = pageSetFragment;
        this.index = i;
    }

    @Override
    public void onGlobalLayout() {
        // The scroll runs 200 ms after the layout pass.
        this.page.pageContainer.postDelayed(new DelayedScrollRunnable(this), 200);
        // Removing the listener makes it fire only once; otherwise every later layout pass would
        // scroll again.
        this.page.pageContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
