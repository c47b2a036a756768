/*
 * Abstract base for journey searches. A subclass implements run and calls the protected notify
 * methods; each one forwards a single event to every registered listener in the order they were
 * added, on the thread that calls it. Because the list is a CopyOnWriteArrayList, addListener may
 * run from another thread during a notification; a listener added mid-loop is missed by that loop.
 * Duplicates are kept, so a listener added twice hears each event twice.
 */
package de.talnolor.data.request.search;

import de.talnolor.app.NetworkException;
import de.talnolor.data.Journey;
import de.talnolor.data.request.ServiceResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A journey search that runs on its own thread and reports to its listeners.
 */
public abstract class SearchTask implements Runnable {

    private final List<SearchListener> listeners = new CopyOnWriteArrayList<>();

    protected final SearchRequest request;

    protected SearchTask(SearchRequest request) {
        this.request = request;
    }

    public void addListener(SearchListener listener) {
        listeners.add(listener);
    }

    /**
     * Starts the search on a new thread.
     */
    public void execute() {
        // Each call starts another thread, so calling it twice runs the same task twice at once.
        new Thread(this).start();
    }

    protected void notifyRawData(byte[] data) {
        for (SearchListener listener : listeners) {
            listener.onRawData(data);
        }
    }

    protected void notifyResults(List<Journey> journeys) {
        for (SearchListener listener : listeners) {
            listener.onResults(journeys);
        }
    }

    protected void notifyError(ServiceResult result) {
        for (SearchListener listener : listeners) {
            listener.onSearchError(result);
        }
    }

    protected void notifyFailed(NetworkException e) {
        for (SearchListener listener : listeners) {
            listener.onRequestFailed(e);
        }
    }

    protected void notifyCancelled() {
        for (SearchListener listener : listeners) {
            listener.onSearchCancelled();
        }
    }

    protected void notifyFinished() {
        for (SearchListener listener : listeners) {
            listener.onSearchFinished();
        }
    }
}
