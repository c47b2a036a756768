/*
 * Builds a JourneyRequest, either copied from the owner's request or made from the connection's
 * own departure, arrival and date. It puts the connection's reconstruction key on it, sends a
 * reconstruction request over the task's connectivity and converts the answer to one connection.
 * Every outcome goes through a PreviousSearch made for the owner: the refreshed connection with a
 * list, RESPONSE_EMPTY, finished on cancellation, a network error, or CGI_FAIL for any other
 * throwable.
 */
package de.talnolor.data.request2;

import de.talnolor.android.R;
import de.talnolor.app.NetworkException;
import de.talnolor.data.Connection;
import de.talnolor.data.request.ConnectivityBoundTask;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.hci.convert.ConnectionResultMapper;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.request.ReconstructionRequestBuilder;
import de.talnolor.net.hci.HciClient;
import de.talnolor.net.hci.HciRequestFactory;

/**
 * Reloads one connection from its reconstruction key and reports the refreshed connection to the
 * session's listeners.
 */
class FavoriteRefreshTask extends ConnectivityBoundTask {

    final FavoriteLocationList owner;
    final Connection connection;

    FavoriteRefreshTask(FavoriteLocationList owner, Connection connection) {
        super(owner.context);
        this.owner = owner;
        this.connection = connection;
    }

    @Override
    public void run() {
        PreviousSearch handler = new PreviousSearch(owner);
        // A source made without a request (a navigated or linked connection) asks for the connection's own trip.
        JourneyRequest request = owner.request != null ? new JourneyRequest(owner.request)
                : new JourneyRequest(connection.getDeparture().getLocation(), connection.getArrival().getLocation(), connection.getDate());
        // The key is set before the builder turns the request into a reconstruction request.
        request.setVnParameters(connection.getReconstructionKey(), false);
        // One builder supplies both the request and the converter used on its answer.
        ReconstructionRequestBuilder builder = HciRequestFactory.reconstructionRequestBuilder(owner.context);
        try {
            HCIResult result = new HciClient(owner.context).execute(connectivity,
                    builder.buildReconstructionRequest(request), handler);
            Connection refreshed = builder.getReconstructionConverter().convert(result);
            // A conversion that yields no connection is reported as an empty response, not passed
            // on as a connection.
            if (refreshed == null) {
                handler.onResult(new ServiceResult(ErrorCode.RESPONSE_EMPTY, null));
            } else {
                // A source that searched nothing has no list: the reconstruction's own one holds the connection.
                handler.notifyConnection(refreshed, owner.connectionList != null ? owner.connectionList
                        : new ConnectionResultMapper().buildConnectionResult(result, request));
            }
        } catch (NetworkException e) {
            // When the connectivity was cancelled, the network failure is reported as finished
            // rather than as an error.
            if (connectivity.isCancelled()) {
                handler.onFinished();
            } else {
                handler.onError(e);
            }
        } catch (Throwable t) {
            handler.onResult(new ServiceResult(ErrorCode.CGI_FAIL, owner.context.getString(R.string.haf_error_code_SYNC_INVALID)));
        }
    }
}
