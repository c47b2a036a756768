/*
 * Loads more connections into an online session's existing list in one direction. run reports the
 * scroll start, then returns SCROLL_NOT_POSSIBLE when the list has no later (forward) or earlier
 * (backward) connection. Otherwise it calls the subclass's performScroll.
 */
package de.talnolor.data.request2;

import android.support.annotation.NonNull;

import de.talnolor.data.request.ConnectivityBoundTask;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.data.request.ServiceResult;

public abstract class ScrollTask extends ConnectivityBoundTask {

    final BaseSearchSession session;
    protected final boolean forward;

    public ScrollTask(BaseSearchSession session, boolean forward) {
        super(session.context);
        this.session = session;
        this.forward = forward;
    }

    @Override
    public void run() {
        // Without a list nothing is reported at all, not even the scroll start.
        if (session.connectionList == null)
            return;
        SearchModeTask res = new ScrollSearch(session, forward);
        res.fireSearchType();
        // check capabilities
        if (!((forward) ? session.connectionList.hasLaterConnection() : session.connectionList.hasEarlierConnection())) {
            ServiceResult servResult = new ServiceResult(ErrorCode.SCROLL_NOT_POSSIBLE,
                    "", "Scrolling not possible");
            res.onResult(servResult);
        }
        else {
            // On false nothing more is reported here. On true, an error result stored on the list
            // is reported instead of dispatching.
            if (performScroll(res)) {
                if (session.connectionList.getServiceResult() != null && session.connectionList.getServiceResult().isError())
                    res.onResult(session.connectionList.getServiceResult());
                else
                    res.dispatch();
            }
        }
    }

    /**
     * Loads further connections in the scroll direction.
     *
     * @param callback connection list callback
     * @return true if success
     */
    protected abstract boolean performScroll(@NonNull RequestCallback callback);
}
