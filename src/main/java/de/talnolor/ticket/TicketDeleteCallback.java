/*
 * Bridges the delete confirmation dialog to the screen. A true result deletes the ticket captured
 * at construction, a false result does nothing, and requestNum is ignored.
 */
package de.talnolor.ticket;

import de.talnolor.main.StateListener;

class TicketDeleteCallback implements StateListener {
    final TicketListScreen ticketScreen;
    final TicketDefinition ticket;

    TicketDeleteCallback(TicketListScreen ticketScreen, TicketDefinition ticket) {
        this.ticketScreen = ticketScreen;
        this.ticket = ticket;
    }

    @Override
    public void onStateChanged(boolean result, int requestNum) {
        if (result) {
            ticketScreen.deleteTicket(ticket);
        }
    }
}
