/*
 * Supplies ScrollTask's scroll step for the favourite session. It asks for the trips before or
 * after the current list, using the list's paging context for that direction, and merges the
 * answer into the same list. It returns true only after a successful merge; otherwise it reports
 * through the callback and returns false.
 */
package de.talnolor.data.request2;

import android.support.annotation.NonNull;

import de.talnolor.android.R;
import de.talnolor.app.NetworkException;
import de.talnolor.data.connection.ConnectionList;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.net.hci.HciClient;
import de.talnolor.net.hci.HciRequestFactory;

/**
 * Loads earlier or later connections with the paging context of the current list and adds them
 * to it.
 */
class FavoriteScrollTask extends ScrollTask {

    final FavoriteLocationList owner;

    FavoriteScrollTask(FavoriteLocationList owner, boolean forward) {
        super(owner, forward);
        this.owner = owner;
    }

    @Override
    protected boolean performScroll(@NonNull RequestCallback callback) {
        // The cast runs before the try, so a list of another class throws out of performScroll
        // unreported. A null list passes the cast and fails inside the try, where it is reported
        // as CGI_FAIL.
        ConnectionList list = (ConnectionList) owner.connectionList;
        JourneyRequest request = owner.request;
        try {
            HCIRequest hciRequest = HciRequestFactory.getInstance(owner.context)
                    .createTripRequestWithContext(request, request.getDateTime(), list.getOutCtxScr(forward));
            HCIResult result = new HciClient(owner.context).execute(connectivity, hciRequest, callback);
            // The owner's list is changed in place, so the owner sees the added connections
            // without any reassignment.
            list.addTripSearchResult(result, forward);
            return true;
        } catch (NetworkException e) {
            // A failure after cancellation is reported as finished, not as an error.
            if (connectivity.isCancelled()) {
                callback.onFinished();
            } else {
                callback.onError(e);
            }
        } catch (Throwable t) {
            callback.onResult(new ServiceResult(ErrorCode.CGI_FAIL, owner.context.getString(R.string.haf_error_code_SYNC_INVALID)));
        }
        return false;
    }
}
