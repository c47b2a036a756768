/*
 * Handles a tap on a ticket row by reading the TicketDefinition that TicketAdapter stored in the
 * row's tag and handing it to the screen's selectTicket. Rows without that tag are ignored.
 */
package de.talnolor.ticket;

import android.view.View;
import android.widget.AdapterView;

import de.talnolor.android.R;

class TicketItemClickListener implements AdapterView.OnItemClickListener {
    final TicketListScreen screen;

    TicketItemClickListener(TicketListScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onItemClick(AdapterView<?> aView, View view, int position, long id) {
        TicketDefinition definition = (TicketDefinition) view.getTag(R.id.tag_ticket_definition);
        if (definition != null) {
            screen.selectTicket(definition);
        }
    }
}
