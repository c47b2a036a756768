package de.talnolor.data.request.search;

import de.talnolor.data.Fare;
import de.talnolor.data.request.RequestCallback;

/**
 * The interface that must be implemented by listeners that wish to be
 * notified of the results of a SearchService.
 */
public interface SearchResultListener extends RequestCallback {

    /**
     * Called with the result of a first load.
     *
     * @param result The current result.
     */
    void onItemAdded(Fare result);

    /**
     * Called with the result of a load of more items.
     *
     * @param result The current result.
     */
    void onItemRemoved(Fare result);

}
