/*
 * Runnable that fills the ticket list once the tickets are loaded. A non-empty list gets a tap
 * listener, plus a long-press listener in mode 1. An empty list instead gets one placeholder row
 * whose name is the mode's empty message, with info hidden, no image and tag -1. In both cases a
 * new TicketAdapter replaces the list's adapter.
 */
package de.talnolor.ticket;

import android.content.res.Resources;

import de.talnolor.android.R;

import java.util.List;

class TicketListUpdater implements Runnable {
    final TicketListScreen screen;
    final List tickets;

    TicketListUpdater(TicketListScreen screen, List ticketList) {
        this.screen = screen;
        tickets = ticketList;
    }

    @Override
    public void run() {
        if (tickets.size() > 0) {
            screen.listView.setOnItemClickListener(new TicketItemClickListener(screen));
            // mode 1: favorites, which can be deleted by long click
            if (screen.mode == 1) {
                screen.listView.setOnItemLongClickListener(
                        new TicketItemLongClickListener(screen));
            }
        } else {
            Resources res = screen.talnolorContext.getContext().getResources();
            // mode 0: top sellers
            if (screen.mode == 0) {
                // This appends to the caller's list, so the list passed in must be mutable.
                tickets.add(new TicketDefinition(screen, res.getString(R.string.haf_ticket_topseller_empty), "", -1, true, false));
            } else {
                tickets.add(new TicketDefinition(screen, res.getString(R.string.haf_ticket_favorites_empty), "", -1, true, false));
            }
        }
        TicketAdapter ticketAdapter = new TicketAdapter(screen, screen.talnolorContext.getContext(), tickets);
        screen.listView.setAdapter(ticketAdapter);

    }
}
