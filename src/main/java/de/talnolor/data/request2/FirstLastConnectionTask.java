/*
 * Fetches the first or last connection for the owner's current list over the network. It marks the
 * request's start position, builds a trip request from the list's own request, sends it, and
 * stores the response in the list as an earlier or later result. The list's service result then
 * decides whether the handler reports an error or dispatches the updated list.
 */
package de.talnolor.data.request2;

import de.talnolor.android.R;
import de.talnolor.app.NetworkException;
import de.talnolor.data.connection.ConnectionList;
import de.talnolor.data.request.ConnectivityBoundTask;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.net.hci.HciClient;
import de.talnolor.net.hci.HciRequestFactory;

/**
 * Task that search for the previous/next connection.
 */
class FirstLastConnectionTask extends ConnectivityBoundTask {

    final FavoriteLocationList owner;

    private final boolean isFirst;

    public FirstLastConnectionTask(FavoriteLocationList owner, boolean isFirst) {
        super(owner.context);
        this.owner = owner;
        this.isFirst = isFirst;
    }

    @Override
    public void run()
    {
        // Without a list from an earlier search there is nothing to extend, so the task ends
        // without notifying the handler.
        if (owner.connectionList==null) return;

        owner.request.setStartPosition(isFirst
                ? LocationPosition.FIRST : LocationPosition.LAST);

        FirstLastSearch handler = new FirstLastSearch(owner, isFirst);

        // The switch below reads the position from the list's request, so the position must be set
        // on that request.
        JourneyRequest jrs = owner.connectionList.getRequest();
        if (jrs.getStartPosition() == null) {
            // Fehler bei der Implementierung!
            throw new IllegalStateException("In den RequestParams muessen entsprechende Felder gefuellt sein!");
        }

        handler.fireSearchType();

        // anfragen
        HCIRequest request = HciRequestFactory.getInstance(owner.context).createTripRequest(jrs, jrs.getDateTime());
        HCIResult response;
        try {
            response = new HciClient(owner.context).send(connectivity, request, handler);
        }
        catch (NetworkException e) {
            // A network failure after cancellation counts as a normal finish rather than an error.
            if (connectivity.isCancelled()) {
                handler.onFinished();
                return;
            }

            handler.onError(e);
            return;
        }
        catch (Throwable t) {
            // Any other failure, including runtime errors, is reported as CGI_FAIL with a
            // localized message.
            handler.onResult(new ServiceResult(ErrorCode.CGI_FAIL, owner.context.getString(R.string.haf_error_code_SYNC_INVALID)));
            return;
        }

        // Antwort parsen
        if (response!=null) switch (jrs.getStartPosition()) {
            case FIRST:
                ((ConnectionList) owner.connectionList).setEarlierResult(response);
                break;

            case LAST:
                ((ConnectionList) owner.connectionList).setLaterResult(response);
                break;
        }

        if (owner.connectionList.getServiceResult()!=null
                &&owner.connectionList.getServiceResult().isError()) {
            handler.onResult(owner.connectionList.getServiceResult());
        } else {
            handler.dispatch();
        }
    }
}
