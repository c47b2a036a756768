package de.talnolor.data.request2;

import android.support.annotation.NonNull;

import de.talnolor.android.R;
import de.talnolor.app.NetworkException;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.hci.convert.ConnectionResultMapper;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.net.hci.HciClient;
import de.talnolor.net.hci.HciRequestFactory;

/**
 * Searches the connections of the session's request on the HCI server, preferring the selected
 * favourite locations.
 */
class FavoriteSearchTask extends SearchTask {

    final FavoriteLocationList owner;

    FavoriteSearchTask(FavoriteLocationList owner, boolean refresh) {
        super(owner, refresh);
        this.owner = owner;
    }

    /**
     * Returns null after reporting a failure: a cancelled request as finished, a network failure
     * as error, anything else as CGI_FAIL.
     */
    @Override
    protected ConnectionList performSearch(@NonNull RequestCallback callback) {
        JourneyRequest request = owner.request;
        try {
            HCIRequest hciRequest = HciRequestFactory.getInstance(owner.context)
                    .createTripRequestFull(request, request.getDateTime(), owner.favoriteLocations, null);
            HCIResult result = new HciClient(owner.context).execute(connectivity, hciRequest, callback);
            return new ConnectionResultMapper().buildConnectionResult(result, request);
        } catch (NetworkException e) {
            if (connectivity.isCancelled()) {
                callback.onFinished();
            } else {
                callback.onError(e);
            }
        } catch (Throwable t) {
            callback.onResult(new ServiceResult(ErrorCode.CGI_FAIL, owner.context.getString(R.string.haf_error_code_SYNC_INVALID)));
        }
        return null;
    }
}
