package de.talnolor.ui.screens;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Listener to react on click events and scroll left one page if possible.
 */
class PagePreviousListener implements View.OnClickListener {
    final DateTimePickerDialog owner;

    PagePreviousListener(DateTimePickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        int page = owner.datePager.getCurrentItem();
        // Page 0 is the first page, so stepping back from it would ask for index -1; the click
        // then does nothing.
        if (page > 0) {
            ViewPager pager = owner.datePager;
            pager.setCurrentItem(page - 1, true);
        }
    }
}
