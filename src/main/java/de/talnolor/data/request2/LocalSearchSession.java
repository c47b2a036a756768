package de.talnolor.data.request2;

import android.content.Context;

import de.talnolor.data.Connection;
import de.talnolor.data.DateTime;
import de.talnolor.data.binary.BinaryDataReader;
import de.talnolor.data.favorite.RelationFavoriteItem;
import de.talnolor.data.favorite.RelationFavoriteList;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.ListenerBroadcaster;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.data.p2w.P2wResult;

/**
 * Search session implementation that uses stored search modes to locally search for connections.
 */
public class LocalSearchSession extends CancelableRequest {

    /**
     * Cache. Null for not-initialized.
     */
    P2wResult searchMode;

    private final Context context;

    /**
     * Search request.
     */
    final JourneyRequest request;

    public LocalSearchSession(Context context, JourneyRequest request) {
        this.context = context;
        this.request = request;

        loadSearchMode();
    }

    /**
     * Looks up only while nothing is cached; once a non-null search mode is cached it is kept.
     */
    private void loadSearchMode() {
        if (searchMode == null) {
            // Called from the constructor and again from checkAvailability, so a favorite stored
            // later is still found.
            RelationFavoriteItem favorite = RelationFavoriteList.getJourneyInstance().findRelation(request);
            searchMode = favorite == null ? null : favorite.getRelation();
        }
    }

    /**
     * Whether the stored offline data ends before the request's day (today for a "now" request).
     * Without stored data nothing is outdated; data that cannot be read is.
     */
    boolean isDataOutdated() {
        loadSearchMode();
        if (searchMode == null || searchMode.getData() == null) {
            return false;
        }
        DateTime date = request.getDateTime() != null ? request.getDateTime() : new DateTime();
        try {
            return new BinaryDataReader(searchMode.getData()).getLastDay() < date.getDaysSince1980();
        } catch (Exception e) {
            return true;
        }
    }

    @Override
    public void search() {
        ServiceResult result = createResult();
        // Without a stored search mode nothing is enqueued and no listener is notified.
        if (!result.isError()) {
            // all good, continue search
            getTaskQueue().enqueue(new OfflineSearchTask(this));
        }
    }

    @Override
    public ServiceResult createResult() {
        loadSearchMode();

        // check state
        ErrorCode err = (searchMode != null) ? ErrorCode.NONE : ErrorCode.REQUEST_SEARCHMODE_IMPOSSIBLE;
        return new ServiceResult(err, null);
    }

    @Override
    public void refresh(Connection conn) {
        // FIXME: Implement me
        new ListenerBroadcaster(this).onFinished();
    }

    @Override
    public void reloadSearch() {
        // FIXME: Implement me
        new ListenerBroadcaster(this).onFinished();
    }

    @Override
    public void scrollBackward() {
        if (connectionList != null) {
            // only start search if connection list was already created (this is the flag
            // for valid data)
            getTaskQueue().enqueue(new LocalRefreshTask(this, false));
        }
    }

    @Override
    public void scrollForward() {
        if (connectionList != null) {
            // only start search if connection list was already created (this is the flag
            // for valid data)
            getTaskQueue().enqueue(new LocalRefreshTask(this, true));
        }
    }

    @Override
    public void searchFirst() {
        throw new UnsupportedOperationException("Search first connection not implemented.");
    }

    @Override
    public void searchLast() {
        throw new UnsupportedOperationException("Search last connection not implemented.");
    }

}
