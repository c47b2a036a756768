/*
 * On a selection, calls onDetached for each swipe-enabled row whose view overlaps the visible
 * scroll area of the page container.
 */
package de.talnolor.framework;

import android.view.View;

import de.talnolor.main.SelectionListener;

class VisibleViewRefresher implements SelectionListener {

    final PageSetFragment page;

    VisibleViewRefresher(PageSetFragment pageSetFragment) {
        this.page = pageSetFragment;
    }

    @Override
    public void onSelected(int position) {
        TextIconRow item;
        View view;
        for (int i = 0; i < this.page.animatedPages.size(); i++) {
            item = this.page.animatedPages.elementAt(i);
            view = item.getRootLayout();
            // A row overlaps when its bottom lies below scrollY and its top lies above scrollY
            // plus the height. Example: scrollY 100 and height 500 with top 550 and bottom 700
            // overlap.
            if (view != null && view.getBottom() > this.page.pageContainer.getScrollY() && view.getTop() < this.page.pageContainer.getScrollY() + this.page.pageContainer.getHeight()) {
                item.onDetached();
            }
        }
    }
}
