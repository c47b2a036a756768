/*
 * Runs network-backed journey searches. Each public operation first checks prerequisites, then
 * asks the subclass for a SearchTask or ScrollTask and enqueues it on the inherited task queue.
 * The inherited connectionList is the state they share: a new search or reload clears it, the
 * queued task fills it, and scrolling and connection refresh act only while it is set. Refresh
 * either hands a connection with a reconstruction key to the subclass or reruns the whole search.
 */
package de.talnolor.data.request2;

import android.content.Context;
import android.support.annotation.NonNull;

import de.talnolor.data.Connection;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.ListenerBroadcaster;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.utils.AppUtils;

abstract class BaseSearchSession extends CancelableRequest {

    /**
     * Context used for the tasks and for checking the availability of the network.
     */
    protected final Context context;

    /**
     * Search request.
     */
    protected final JourneyRequest request;

    public BaseSearchSession(Context context, JourneyRequest request) {
        this.context = context;
        this.request = request;
    }

    /**
     * When createResult reports an error, such as the device being offline, that result is
     * broadcast to listeners and the operation stops. Otherwise the request's start position is
     * cleared, for scrolls as well as searches.
     */
    protected synchronized boolean checkPrerequisites() {
        ServiceResult result = createResult();
        if (result.isError()) {
            new ListenerBroadcaster(this).onResult(result);
            return false;
        }

        if (request != null) {
            request.setStartPosition((LocationPosition) null);
        }

        return true;
    }

    @Override
    public void search() {
        startTask(false);
    }

    private void startTask(boolean refresh) {
        if (checkPrerequisites()) {
            // Clearing the list first means startScroll ignores scroll calls that arrive before
            // the new task stores its result.
            connectionList = null;
            getTaskQueue().enqueue(createSearch(refresh));
        }
    }

    @NonNull
    protected abstract SearchTask createSearch(boolean refresh);

    @Override
    public void refresh(Connection connection) {
        if (!checkPrerequisites())
            return;
        // connection must not be null. A non-empty reconstruction key takes precedence. Without
        // one, a refresh needs both a loaded list and a request, or REQUEST_INCOMPLETE is
        // reported.
        if (connection.getReconstructionKey() != null && !connection.getReconstructionKey().isEmpty()) {
            refreshSearch(connection);
        } else if (connectionList != null && request != null) {
            refreshConnection(connection);
        } else {
            ServiceResult result = new ServiceResult(ErrorCode.REQUEST_INCOMPLETE, null);
            new PreviousSearch(this).onResult(result);
        }
    }

    private void refreshConnection(Connection connection) {
        if (connectionList != null) {
            int connPosition = -1;
            // Matching is by reference, not equals, and the loop does not stop early. With
            // duplicates the last index wins, and an equal connection taken from an earlier list
            // is not found.
            for (int i = 0; i < connectionList.getConnectionCount(); i++) {
                if (connectionList.getConnection(i) == connection) {
                    connPosition = i;
                }
            }
            if (connPosition < 0) {
                ServiceResult successResult = new ServiceResult(ErrorCode.RESULT_REQUEST_OUTDATED,
                        "Refreshable connection not found");
                new PreviousSearch(this, connPosition).onResult(successResult);
            } else {
                // When found, the whole search reruns in refresh mode, which checks prerequisites
                // a second time.
                startTask(true);
            }
        }
    }

    protected abstract void refreshSearch(Connection connection);

    private void startScroll(boolean forward) {
        if (checkPrerequisites()) {
            if (connectionList != null) {
                // only start search if connection list was already created (this is the flag
                // for valid data)
                getTaskQueue().enqueue(createScroll(forward));
            }
        }
    }

    @NonNull
    protected abstract ScrollTask createScroll(boolean forward);

    @Override
    public void reloadSearch() {
        startTask(true);
    }

    @Override
    public void scrollBackward() {
        startScroll(false);
    }

    @Override
    public void scrollForward() {
        startScroll(true);
    }

    @Override
    public ServiceResult createResult() {
        return new ServiceResult(AppUtils.isNetworkAvailable(context) ? ErrorCode.NONE : ErrorCode.DEVICE_OFFLINE,
                null);
    }

}
