package de.talnolor.net.hci;

import android.content.Context;
import android.os.AsyncTask;

import de.talnolor.app.NetworkException;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.net.RequesterFactory;

/**
 * Base of the tasks that load one journey's details by its id. A failure is kept as the task's
 * error: the server's text for a service error, NO_RESPONSE for a transport failure.
 */
abstract class HciJourneyTask extends AsyncTask<Void, Void, Boolean> {

    protected final Context context;
    protected ServiceResult error;

    HciJourneyTask(Context context) {
        this.context = context;
    }

    /**
     * The JOURNEY_DETAILS answer for the journey, or null after a failure.
     */
    protected HCIResult loadJourney(String jid) {
        try {
            HCIResult result = new HciClient(context).execute(RequesterFactory.create(context),
                    HciRequestFactory.journeyDetailsRequestBuilder().buildJourneyDetailsRequest(jid), null);
            HCIServiceResultFrame frame = result == null || result.getSvcResL() == null || result.getSvcResL().isEmpty()
                    ? null : result.getSvcResL().get(0);
            if (frame == null || frame.getRes() == null) {
                error = new ServiceResult(ErrorCode.RESPONSE_EMPTY, null, frame == null ? null : frame.getErrTxt());
                return null;
            }
            if (frame.getErr() != HCIServiceError.OK) {
                error = new ServiceResult(ErrorCode.UNKNOWN, null, frame.getErrTxt());
                return null;
            }
            return result;
        } catch (NetworkException e) {
            error = new ServiceResult(ErrorCode.NO_RESPONSE, e.getErrorMessage());
            return null;
        } catch (RuntimeException e) {
            error = new ServiceResult(ErrorCode.UNKNOWN, null, null);
            return null;
        }
    }
}
