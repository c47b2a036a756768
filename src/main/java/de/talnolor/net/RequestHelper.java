/*
 * Static helpers that do work only when HCI is enabled in AppFeatureConfig: they build an HCI
 * request from the SearchRequest, run it through the service's client with a task made by
 * HciClient, and return its journeys. When HCI is off, or on any failure, they return null.
 * Failures are reported only through the callback, which may be null: a NetworkException goes to
 * onError unless the task was cancelled, and any other Throwable becomes a CGI_FAIL ServiceResult
 * carrying its message.
 */
package de.talnolor.net;

import android.content.Context;

import de.talnolor.app.AppFeatureConfig;
import de.talnolor.app.NetworkException;
import de.talnolor.data.Journey;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.data.request.search.SearchRequest;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.request.HciService;
import de.talnolor.net.hci.HciClient;
import de.talnolor.net.hci.HciRequestFactory;

import java.util.List;

@Deprecated
public class RequestHelper {

    public static List<Journey> fetchJourneys(Context context,
                                              SearchRequest request, HttpRequester task,
                                              RequestCallback callback) {
        List<Journey> result = null;
        if (AppFeatureConfig.getInstance().isHciEnabled()) {
            try {
                HciService service = HciRequestFactory.getService(context);
                HCIRequest req = service.buildJourneyRequest(request);
                result = service.getClient().execute(new HciClient(context).createTask(
                        task, req, callback));
            } catch (NetworkException e) {
                // The task is dereferenced here, so a NetworkException with a null task throws
                // from this handler.
                if (!task.isCancelled() && callback != null)
                    callback.onError(e);
            } catch (Throwable e) {
                if (callback != null)
                    callback.onResult(new ServiceResult(
                            ErrorCode.CGI_FAIL, e.getMessage()));
            }
        }
        return result;
    }

    public static List<Journey> fetchConnections(Context context,
                                                 SearchRequest request, HttpRequester task,
                                                 RequestCallback callback) {
        List<Journey> result = null;
        if (AppFeatureConfig.getInstance().isHciEnabled()) {
            try {
                HciService service = HciRequestFactory.getService(context);
                // A request with a tour builds a tour request; otherwise a plain connection
                // request.
                HCIRequest req = request.getTour() != null ? service.buildTourRequest(request)
                        : service.buildConnectionRequest(request);
                result = service.getClient().execute(new HciClient(context).createTask(
                        task, req, callback));
            } catch (NetworkException e) {
                if (!task.isCancelled() && callback != null)
                    callback.onError(e);
            } catch (Throwable e) {
                if (callback != null)
                    callback.onResult(new ServiceResult(
                            ErrorCode.CGI_FAIL, e.getMessage()));
            }
        }
        return result;
    }

}
