package de.talnolor.framework;

import android.view.View;
import android.widget.LinearLayout;

class ViewListUpdater implements Runnable {

    final PageSetFragment page;
    final View[] views;

    ViewListUpdater(PageSetFragment pageSetFragment, View[] views) {
        this.page = pageSetFragment;
        this.views = views;
    }

    @Override
    public void run() {
        // Replaces all content with the given views in order, each full width and wrapping its
        // height. A null array leaves the content empty.
        this.page.pageContainer.removeAllViews();
        for (int i = 0; this.views != null && i < this.views.length; i++) {
            this.page.pageContainer.addView(this.views[i], new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // When the view at the current index is added and a current page exists, the page
            // switches to alternate icons.
            if (i == this.page.getCurrentIndex() && this.page.getCurrentPage() != null) {
                this.page.getCurrentPage().setAlternateIcons(true);
            }
        }
        this.page.pageContainer.requestLayout();
    }
}
