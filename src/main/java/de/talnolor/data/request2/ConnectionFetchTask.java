/*
 * Rebuilds one stored connection on a connectivity-bound worker and reports it through a new
 * PreviousSearch handler tied to the owning list. A rebuilt connection goes out through
 * notifyConnection, while a null result is reported as a RESPONSE_EMPTY service result.
 */
package de.talnolor.data.request2;

import de.talnolor.data.Connection;
import de.talnolor.data.request.ConnectivityBoundTask;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.net.ConnectionReconstructor;

/**
 * Task that reconstructs a single connection.
 */
class ConnectionFetchTask extends ConnectivityBoundTask {

    final FavoriteLocationList owner;

    private final Connection connection;

    public ConnectionFetchTask(FavoriteLocationList owner, Connection connection) {
        super(owner.context);
        this.owner = owner;
        this.connection = connection;
    }

    @Override
    public void run() {
        PreviousSearch handler = new PreviousSearch(owner);
        Connection result = ConnectionReconstructor
                .reconstructFromConnection(owner.context, connection, connectivity, handler);
        // A null result means reconstruction produced nothing, so the handler gets an error result
        // rather than no report at all.
        if (result != null) {
            handler.notifyConnection(result, null);
        } else {
            handler.onResult(new ServiceResult(ErrorCode.RESPONSE_EMPTY, null));
        }
    }
}
