package de.talnolor.data.request.search;

import android.support.annotation.NonNull;

import de.talnolor.data.DateTime;
import de.talnolor.data.Fare;
import de.talnolor.data.FareItem;
import de.talnolor.data.request.CancellableRunnable;
import de.talnolor.data.request.RequestDispatcher;

/**
 * Base class for station table searches. Subclasses supply the job and may restrict canRun or
 * replace the executor.
 */
public abstract class SearchService extends RequestDispatcher<SearchResultListener> {

    /**
     * The currently stored search result. This is <code>null</code> while a first
     * load is in progress.
     */
    protected Fare result;

    /**
     * The current request.
     */
    protected DestinationSearchParams request;

    /**
     * Constructs a new SearchService with the given request parameters.
     *
     * @param request The parameters to launch the search with.
     */
    public SearchService(DestinationSearchParams request) {
        this.request = request;
    }

    /**
     * Starts a runnable to load the station table.
     */
    public void load() {
        if (canRun()) {
            // The result is cleared before the job starts, so loadMore does nothing until this
            // load delivers a result.
            result = null;
            getExecutor().execute(createJob(false));
        }
    }

    /**
     * Starts loading more items. If no results have been loaded yet, this method has
     * no effect. Otherwise, it uses the latest result item to find the start point.
     *
     * @see #load()
     */
    public void loadMore() {
        if (result != null && result.size() != 0 && canRun()) {
            // The journey date combined with the last stop's arrival or departure time gives the
            // next start, for example date plus 14:32.
            FareItem last = result.get(result.size() - 1);
            DateTime newBaseTime = new DateTime(last.getTime().getDaysSince1980(),
                    result.isArrival() ? last.getStop().getScheduledArrivalTime() : last.getStop().getScheduledDepartureTime());
            // This overwrites the request's search time, so a later load also starts from the new
            // value.
            request.setDateTime(newBaseTime);
            getExecutor().execute(createJob(true));
        }
    }

    /**
     * Called by {@link #load()} and {@link #loadMore()} to determine whether
     * the request may run.
     *
     * @return {@code true} if it may run, {@code false} if not
     */
    protected boolean canRun() {
        // By default every load may run.
        return true;
    }

    /**
     * Creates the cancellable job which can be passed to a request executor, and
     * is responsible for making the actual search request.
     *
     * @param isMore {@code true} if more results should be fetched,
     *               {@code false} for a first load
     * @return The runnable for fetching the search result
     */
    @NonNull
    protected abstract CancellableRunnable createJob(boolean isMore);

}
