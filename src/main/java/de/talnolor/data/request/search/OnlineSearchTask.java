package de.talnolor.data.request.search;

import android.content.Context;

import de.talnolor.app.NetworkException;
import de.talnolor.data.Journey;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.net.HttpRequester;
import de.talnolor.net.RequestHelper;
import de.talnolor.net.RequesterFactory;
import de.talnolor.utils.AppUtils;

import java.util.List;

/**
 * Looks journeys up by name on the server (RequestHelper.fetchJourneys). Searching the offline
 * timetable needs the native kernel, which this build does not have, so the offline mode is never
 * available and the task stays online.
 */
public class OnlineSearchTask extends SearchTask implements RequestCallback {

    private final Context context;
    private final HttpRequester requester;
    private boolean offline;

    public OnlineSearchTask(Context context, SearchRequest request) {
        super(request);
        this.context = context;
        this.requester = RequesterFactory.create(context);
    }

    /**
     * Checks whether the search can run in the given mode and, if so, switches to it.
     *
     * @param offlineMode true for the offline timetable, false for the server
     * @return NONE if the mode is available, otherwise the reason why not
     */
    public ServiceResult fetch(boolean offlineMode) {
        ServiceResult result;
        if (offlineMode) {
            result = new ServiceResult(ErrorCode.REQUEST_SEARCHMODE_IMPOSSIBLE, null);
        } else if (!AppUtils.isNetworkAvailable(context)) {
            result = new ServiceResult(ErrorCode.DEVICE_OFFLINE, null);
        } else {
            result = new ServiceResult(ErrorCode.NONE, null);
        }
        if (!result.isError()) {
            offline = offlineMode;
        }
        return result;
    }

    public boolean isOffline() {
        return offline;
    }

    @Override
    public void run() {
        List<Journey> journeys = RequestHelper.fetchJourneys(context, request, requester, this);
        if (requester.isCancelled()) {
            notifyCancelled();
            return;
        }
        if (journeys != null) {
            notifyResults(journeys);
        }
        notifyFinished();
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onError(NetworkException e) {
        notifyFailed(e);
    }

    @Override
    public void onData(byte[] data) {
        notifyRawData(data);
    }

    @Override
    public void onResult(ServiceResult result) {
        if (result.isError()) {
            notifyError(result);
        }
    }

    @Override
    public void onFinished() {
    }
}
