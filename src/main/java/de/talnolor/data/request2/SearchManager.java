/*
 * Keeps the registered SearchListeners and a map of result tickets by search key, while subclasses
 * create, start and stop the searches. dispatchResult passes each ticket's isReloadRequired value
 * as expectSections. reset cancels through cancelAll before dropping the stored results.
 */
package de.talnolor.data.request2;

import android.support.annotation.NonNull;

import de.talnolor.data.Ticket;
import de.talnolor.data.request.RequestDispatcher;

import java.util.HashMap;
import java.util.Map;

public abstract class SearchManager extends RequestDispatcher<SearchListener> {

    protected Map<String, Ticket> resultsByKey = new HashMap<>();

    protected SearchManager() {
    }

    public abstract CancelableRequest createSearch(@NonNull String searchKey);

    public abstract void startSearch();

    public abstract void stopSearch();

    public void dispatchResult(Ticket result) {
        for (SearchListener listener : listeners) {
            listener.onResult(result, result.isReloadRequired());
        }
    }

    public void dispatchCancel() {
        for (SearchListener listener : listeners) {
            listener.onSearchCancelled();
        }
    }

    /**
     * Cancels running searches and forgets the stored results.
     */
    public void reset() {
        cancelAll();
        resultsByKey.clear();
    }

    /**
     * Returns null for a key with no stored result.
     */
    public Ticket getResult(String searchKey) {
        return resultsByKey.get(searchKey);
    }
}
