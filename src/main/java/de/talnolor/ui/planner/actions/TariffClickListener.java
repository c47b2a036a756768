/*
 * Opens tariff information from the details screen. A tariff entry with a ticket link is preferred
 * and handed to TicketResultSender. Without one, a TariffListScreen for the connection is shown
 * with the details screen as its parent.
 */
package de.talnolor.ui.planner.actions;

import android.view.View;

import java.util.Iterator;

import de.talnolor.tariff.TariffEntry;
import de.talnolor.tariff.TariffListScreen;
import de.talnolor.tariff.TariffType;
import de.talnolor.ticket.TicketResultSender;

class TariffClickListener implements View.OnClickListener {
    final ConnectionDetailsFragment screen;

    TariffClickListener(ConnectionDetailsFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        if (!openTariffTicket()) {
            TariffListScreen tf = new TariffListScreen(this.screen.talnolorContext, this.screen, this.screen.connection);
            this.screen.talnolorContext.getTalnolorApp().showScreen(tf, this.screen, 7);
        }
    }

    /**
     * Returns true only when a link was used; null entries, an empty list or no TARIFF_WITH_URL
     * entry all give false.
     */
    private boolean openTariffTicket() {
        if (this.screen.tariffItems.getEntries() == null) {
            return false;
        }
        Iterator tariffIt = this.screen.tariffItems.getEntries().iterator();
        while (tariffIt.hasNext()) {
            TariffEntry eintrag = (TariffEntry) tariffIt.next();
            // Only the first matching entry is used; for entries plain, link A and link B, link A
            // is sent.
            if (eintrag.getType() == TariffType.TARIFF_WITH_URL) {
                TicketResultSender.finishWithServiceLevel(this.screen.talnolorContext, eintrag.getTicketLink());
                return true;
            }
        }
        return false;
    }
}
