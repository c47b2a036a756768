package de.talnolor.data.request2;

import de.talnolor.data.Ticket;
import de.talnolor.data.request.RequestCallback;

public interface SearchListener extends RequestCallback {

    /**
     * expectSections receives the ticket's isReloadRequired value when dispatched.
     */
    void onResult(final Ticket requestResult, final boolean expectSections);

    void onSearchCancelled();
}
