/*
 * Each listener is bound to one ticket link index and, on click, passes that index and
 * options[index] to the list view's handleTicketLink; index must lie within options.
 */
package de.talnolor.home.view;

import android.view.View;

/**
 * ClickListener for TicketLinks in the ListView
 */
class TicketLinkClickListener implements View.OnClickListener {

    final HomeModuleTicketLinkListView listView;
    final int index;
    final String[] options;

    TicketLinkClickListener(HomeModuleTicketLinkListView listView, int index, String[] options) {
        this.listView = listView;
        this.index = index;
        this.options = options;
    }

    @Override
    public void onClick(View v) {
        listView.handleTicketLink(index, options[index]);
    }
}
