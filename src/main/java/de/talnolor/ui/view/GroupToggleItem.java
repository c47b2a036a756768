/*
 * Callback interface with one method that receives the toggled Ticket.
 */
package de.talnolor.ui.view;

import de.talnolor.data.Ticket;

public interface GroupToggleItem {

    void onToggle(Ticket connectionGroup);
}
