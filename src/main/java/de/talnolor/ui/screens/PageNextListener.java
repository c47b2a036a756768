package de.talnolor.ui.screens;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Listener to react on click events and scroll right one page if possible.
 */
class PageNextListener implements View.OnClickListener {
    final DateTimePickerDialog owner;

    PageNextListener(DateTimePickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        int page = owner.datePager.getCurrentItem();
        // On the last page there is no next one, and the click does nothing.
        if (page < owner.pagerAdapter.getCount() - 1) {
            ViewPager pager = owner.datePager;
            pager.setCurrentItem(page + 1, true);
        }
    }
}
