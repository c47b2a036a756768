package de.talnolor.android;

import de.talnolor.data.Location2;
import de.talnolor.data.connectionoptions.RequestOptions;
import de.talnolor.net.HttpRequester;
import de.talnolor.net.JourneyLoader;
import de.talnolor.net.RequesterFactory;

import java.util.Vector;

/**
 * A search task spawned when the user enters a query.
 */
class LocationSearchTask implements Runnable {
   
    /** The adapter owning this search task. */
    final LocationSearchAdapter adapter;
   
    /** The requester used for this search. */
    HttpRequester progress;

    /** The query to search for. */
    String query;

    /** Whether the status of a failed result is passed to the adapter as search text. */
    boolean logErrors;

    /** Whether {@link #finish()} was called on this task. */
    private boolean done;

    /** Whether this task should cancel as soon as possible. */
    volatile boolean cancelled;
   
    /** The status the adapter had when the task was started. */
    private int state;
   
    /** Listener informed when this task finishes. */
    private CompletionListener finishListener;

    /**
     * Creates a new location search task.
     */
    public LocationSearchTask(LocationSearchAdapter adapter, String query, boolean logErrors) {
        // The requester is created per task; both finish and setListener cancel it, so a task
        // cannot be reused for a second search.
        this.adapter = adapter;
        this.progress = RequesterFactory.create(adapter.appHolder.getContext());
        this.query = query;
        this.logErrors = logErrors;
    }

    /**
     * Executes this search task, useful to run in background thread.
     */
    public void run() {
        // Start the search
        adapter.setState(0);
        // Clears the message and search text left by a previous search before the new request
        // starts.
        adapter.setEmptyMessage(null);
        adapter.setSearchText((String) null);

        // Check if we were cancelled immediately
        if (cancelled) {
            // The state has not been captured yet, so finish restores state 0, the value set just
            // above.
            finish();
            return;
        }

        // We need to perform the desired search on the server
        state = adapter.getState();
        adapter.setState(2);

        String query = getQuery();
        String localQuery = query;

        // Prepare request
        Location2 search = new Location2(localQuery);
        applyFilters(search);
        search.setTitle(adapter.filterLock);

        // Start a request
        Vector<Location2> items = new Vector<Location2>();
        SearchListener listener = new SearchListener(this);
        // A request is sent only with a filter lock or a non-empty query; otherwise an empty
        // vector reaches buildResults.
        if (adapter.filterLock != null || (localQuery != null && !"".equals(localQuery))) {
            RequestOptions options = new RequestOptions();
            options.setOrigin(search);
            options.setVia(adapter.provider);
            options.setWalkSpeed(adapter.lastSelected);

            // The listener may already have shown an error, set state 3 and called finish before
            // this returns.
            items = JourneyLoader.loadJourneys(adapter.appHolder.getContext(), progress, listener, options);
        }
        
        // Check if we were cancelled during the request
        if (cancelled) {
            finish();
            return;
        }
        
        // Pass the search results to the adapter
        adapter.buildResults(items, progress, query);
        
        // Check again for cancelled
        if (cancelled) {
            finish();
            return;
        }
        
        // Finished
        adapter.setState(listener.wasReceived() ? 3 : 1);
        finish();
        adapter.getFilter().filter(adapter.query);
    }

    /**
     * Applies any user set filters to the given location.
     * @param location The location to apply the filters to
     */
    private void applyFilters(Location2 location) {
        // Apply product filters
        if (adapter.productIds != null && adapter.productIds.length == 1) {
            // Only a single product id narrows the type; zero or several ids leave it unset.
            location.setTypeIndex(adapter.productIds[0]);
        }

        // Apply range filters
        if (adapter.hint == null && (adapter.minRange == -1 || adapter.maxRange == -1)) {
            ; // Nothing to do
        } else {
            location.setArea(adapter.hint, adapter.minRange, adapter.maxRange);
        }
    }

    /**
     * Finishes this search task and cancels any pending requests.
     */
    final synchronized void finish() {
        // Sets done so a later setListener notifies at once; state restore and notification happen
        // only when cancelled.
        done = true;
        progress.cancel();
        if (cancelled) {
            adapter.setState(state);
            if (finishListener != null) {
                finishListener.onFinished();
            }
        }
    }
    
    /**
     * Cancels this task. The listener is notified once this task has
     * finished. This method does not wait for cancellation and will
     * return immediately.
     * 
     * @param listener The cancellation listener.
     */
    public synchronized void setListener(CompletionListener listener) {
        // Marks the task cancelled; run and the listener check this flag between steps and stop at
        // the next check.
        this.cancelled = true;
        this.finishListener = listener;
        progress.cancel();
        // When finish has already run, the listener is called directly here.
        if (done && listener != null) {
            listener.onFinished();
        }
    }

    /**
     * Gets the query this search task searches for.
     *
     * @return The query this task searches for.
     */
    public String getQuery() {
        return query;
    }

}
