/*
 * Runnable posted to the wait text so that it is set GONE on the UI thread.
 */
package de.talnolor.ticket;

import android.view.View;

class TicketWaitHider implements Runnable {
    final TicketListScreen screen;

    TicketWaitHider(TicketListScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.waitText.setVisibility(View.GONE);
    }
}
