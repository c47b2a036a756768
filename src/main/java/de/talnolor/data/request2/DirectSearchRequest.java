/*
 * Runs connection searches through a native library. search queues a ConnectionRequestTask and
 * scrolls queue SearchRunnables on an executor created on first use, while refresh and reload only
 * report completion. createResult allows a search only when both start and target have type index
 * 1, and toServiceResult turns native integer codes into ServiceResult values.
 */
package de.talnolor.data.request2;

import de.talnolor.data.Connection;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.ListenerBroadcaster;
import de.talnolor.data.request.QueueRequestExecutor;
import de.talnolor.data.request.RequestExecutor;
import de.talnolor.data.request.ServiceResult;

/**
 * Search for connections using the native kernel.
 */
class DirectSearchRequest extends CancelableRequest {

    JourneyRequest request;

    public DirectSearchRequest(JourneyRequest request) {
        this.request = request;
    }

    /**
     * A code of 0 maps to NONE. Any other code e maps to the constant named H_ followed by e, for
     * example 12 to H_12 if such a constant exists. A code without a constant stays UNKNOWN and
     * carries the number as its message, so the number is not lost.
     */
    static ServiceResult toServiceResult(int e) {
        ErrorCode errorCode = ErrorCode.UNKNOWN;

        if (e == 0) {
            errorCode = ErrorCode.NONE;
        } else {
            try {
                // Der enum hat das gleiche Format.
                errorCode = ErrorCode.valueOf("H_" + e);

            } catch (IllegalArgumentException elib) {
                // Fehlercode ist unbekannt!
            }
        }

        String message = null;
        if (errorCode == ErrorCode.UNKNOWN) {
            message = String.valueOf(e);
        }

        return new ServiceResult(errorCode, message);
    }

    @Override
    public void search() {
        executor().execute(new ConnectionRequestTask(this));
    }

    @Override
    public void refresh(Connection connection) {
        new ListenerBroadcaster(this).onFinished();
    }

    @Override
    public void reloadSearch() {
        new ListenerBroadcaster(this).onFinished();
    }

    @Override
    public void scrollBackward() {
        // Scrolling needs a list from an earlier search; without one the call does nothing.
        if (connectionList!=null)
            executor().execute(new SearchRunnable(this, false));
    }

    @Override
    public void scrollForward() {
        if (connectionList!=null)
            executor().execute(new SearchRunnable(this, true));
    }

    @Override
    public void searchFirst() {
        throw new UnsupportedOperationException("Search first connection not implemented.");
    }

    @Override
    public void searchLast() {
        throw new UnsupportedOperationException("Search last connection not implemented.");
    }

    @Override
    public ServiceResult createResult() {
        boolean valid = request.getStartLocation() != null && request.getStartLocation().getTypeIndex() == 1
                && request.getTarget() != null && request.getTarget().getTypeIndex() == 1;
        return new ServiceResult(valid ? ErrorCode.NONE
                : ErrorCode.REQUEST_SEARCHMODE_IMPOSSIBLE, null);
    }

    /**
     * Creates the executor on first use and reuses it for every later task.
     */
    protected RequestExecutor executor() {
        if (executor == null) {
            executor = new QueueRequestExecutor();
        }
        return executor;
    }
}
