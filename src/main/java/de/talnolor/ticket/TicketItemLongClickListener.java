/*
 * Handles long presses on ticket rows. Only when the screen is in mode 1 does it open the delete
 * confirmation for the row's tagged definition and consume the event.
 */
package de.talnolor.ticket;

import android.view.View;
import android.widget.AdapterView;

import de.talnolor.android.R;

class TicketItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final TicketListScreen screen;

    TicketItemLongClickListener(TicketListScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> aView, View view, int position, long id) {
        TicketDefinition definition = (TicketDefinition) view.getTag(R.id.tag_ticket_definition);
        switch (screen.mode) {
            case 1:
                screen.confirmDelete(definition);
                return true;
        }
        // In any other mode it returns false and leaves the long press unconsumed.
        return false;
    }

}
