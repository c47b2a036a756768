/*
 * A click handler whose URL rows pass the entry's ticket link to
 * TicketResultSender.finishWithServiceLevel instead of opening a viewer; shop rows act as in the
 * parent.
 */
package de.talnolor.tariff;

import de.talnolor.app.AppContextProvider;
import de.talnolor.ticket.TicketResultSender;

public class TariffTicketHandler extends TariffItemClickHandler {
    public TariffTicketHandler(AppContextProvider context) {
        super(context);
    }

    @Override
    protected void openUrl(TariffEntry tariffEntry) {
        TicketResultSender.finishWithServiceLevel(context, tariffEntry.getTicketLink());

    }
}
