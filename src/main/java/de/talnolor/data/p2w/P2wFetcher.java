/*
 * Builds P2W and departure-board request URLs, starts requests on new threads, and provides
 * helpers shared by RequestTask and DownloadTask. requestResult and requestDownload each start one
 * thread running one of those tasks. The tasks call fetchBytes for network access,
 * cancelIfRequested between steps, and buildError to turn server error parameters into a
 * ServiceResult. Server addresses and parameter names all come from AppFeatureConfig, and the
 * request's type decides which endpoint is used. Listener callbacks run on the worker thread, not
 * the caller's thread.
 */
package de.talnolor.data.p2w;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;

import de.talnolor.android.R;
import de.talnolor.app.AppFeatureConfig;
import de.talnolor.app.NetworkException;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.SearchRequest;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.data.request.search.DestinationSearchParams;
import de.talnolor.net.HttpRequester;
import de.talnolor.net.UrlBuilder;

import java.util.Hashtable;

/**
 * Requests P2W URLs from the server.
 */
public class P2wFetcher {
    /**
     * Used for resources, language resolution of URLs and creating HttpRequesters in the tasks.
     */
    final Context context;

    public P2wFetcher(Context context) {
        this.context = context;
    }
    
    /**
     * Reports cancellation as onFinished. Callers return at once on true, so no result callback
     * follows.
     */
    boolean cancelIfRequested(HttpRequester requester, @NonNull P2wListener listener) {
        if (requester.isCancelled()) {
            listener.onFinished();
            return true;
        }
        
        return false;
    }
    
    /**
     * Returns the body, or null after telling the listener why: cancelled (onFinished), network
     * failure (onError), or empty body (onResult with RESPONSE_EMPTY). Cancellation is checked
     * before and after the request, and a cancellation during a failed request hides the error.
     */
    final byte[] fetchBytes(HttpRequester requester, String url,
            @NonNull P2wListener listener)
    {
        byte[] data = null;
        
        if (cancelIfRequested(requester, listener)) {
            return null;
        }
        try {
            // The URL is adapted to the device language before sending. onData receives the bytes
            // even if a later cancellation check discards them.
            url = UrlBuilder.resolveLanguage(context, url);
            data = requester.send(url);
            listener.onData(data);
        } catch (NetworkException e) {
            if (!cancelIfRequested(requester, listener)) {
                listener.onError(e);
            }
            return null;
        }
        if (cancelIfRequested(requester, listener)) {
            return null;
        }
        if (data == null) {
            listener.onResult(
                    new ServiceResult(ErrorCode.RESPONSE_EMPTY, null));
            return null;
        }
        return data;
    }

    /**
     * Starts a P2W request.
     * @param request Relation request
     * @param listener Callback, whose status is notified on different parts
     *        of the request
     */
    public void requestResult(SearchRequest request, @NonNull P2wListener listener) {
        // Each call starts its own thread with no executor, and the listener is invoked from that
        // thread.
        Runnable task = new RequestTask(this, request, listener);
        new Thread(task).start();
    }

    /**
     * Sets the message for a P2W_FAILED result in this order: a string resource named
     * haf_error_server_ plus the error code, otherwise the server's errortext, otherwise the
     * generic unknown-error string. For example, error "12" uses resource haf_error_server_12 if
     * it exists, and otherwise keeps errortext.
     */
    @NonNull
    ServiceResult buildError(Hashtable<String, String> returnParams) {
        Resources resources = context.getResources();
        String error = null, msg = null;
        
        if (returnParams != null) {
            error = returnParams.get("error");
            msg = returnParams.get("errortext");
        }
        
        if (error != null) {
            try {
                int identifier = resources.getIdentifier(
                        "haf_error_server_" + error,
                        "string", context.getPackageName());
                // getIdentifier returns 0 when no such resource exists, and then the server's
                // errortext stays in msg.
                if (identifier != 0) {
                    msg = resources.getString(identifier);
                }
            } catch (Exception e) {
                // fail silently if invalid identifier generated
            }
        }
        // Reached when returnParams is null, or when it has neither a matching resource code nor
        // errortext.
        if (msg == null) {
            msg = resources.getString(R.string.haf_error_unknown);
        }
        return new ServiceResult(ErrorCode.P2W_FAILED, null, msg);
    }
    
    public void requestDownload(P2wDownload download,
            @NonNull P2wListener listener)
    {
        Runnable task = new DownloadTask(this, download, listener);
        new Thread(task).start();
    }

    /**
     * Generates an URL for a P2W request.
     * @param request SearchRequest for which a P2W request should
     *          be performed.
     * @return URL string that can be fetched
     */
    String buildUrl(SearchRequest request) {
        UrlBuilder urlBuilder;
        // Callers must pass a JourneyRequest or a DestinationSearchParams, because anything that
        // is not a JourneyRequest is cast to the latter.
        if (request instanceof JourneyRequest) {
            urlBuilder = buildP2wRequest((JourneyRequest) request);
        } else {
            urlBuilder = buildDepartureRequest((DestinationSearchParams) request);
        }
        
        urlBuilder.addDefaults(context);
        // Every URL of either kind gets this key set to "1" after the defaults are added.
        urlBuilder.addParam(AppFeatureConfig.getInstance().getStringValue("URL_P2W_KEY_SPMO"), "1");
        
        return urlBuilder.build();
    }

    private UrlBuilder buildP2wRequest(JourneyRequest request) {
        UrlBuilder urlBuilder = new UrlBuilder(
                AppFeatureConfig.getInstance().getStringValue("URL_P2W_SERVER"),
                AppFeatureConfig.getInstance().getStringValue("URL_P2W_DOCUMENT"));

        // add default parameters
        int index = 0;
        // Fixed parameters are read as numbered pairs KEY_0/VAL_0, KEY_1/VAL_1 and so on. The loop
        // stops at the first missing key, so any pair after a gap is ignored.
        while (AppFeatureConfig.getInstance().hasKey("URL_P2W_KEY_" + index)) {
            urlBuilder.addParam(AppFeatureConfig.getInstance().getStringValue("URL_P2W_KEY_" + index),
                    AppFeatureConfig.getInstance().getStringValue("URL_P2W_VAL_" + index));
            index++;
        }
        
        urlBuilder.addParam(
            AppFeatureConfig.getInstance().getStringValue("URL_P2W_KEY_BHF_START"),
            request.getStartLocation().getCoordString());
        urlBuilder.addParam(
            AppFeatureConfig.getInstance().getStringValue("URL_P2W_KEY_BHF_ZIEL"),
            request.getTarget().getCoordString());

        // add via locations
        for (int i = 0; i < request.getViaCount(); ++i) {
            if (request.getViaLocation(i) != null) {
                // Via keys are numbered from 1, so slot index 1 gets the configured via key plus
                // "2". Null slots are skipped but still use up their number.
                urlBuilder.addParam(
                        AppFeatureConfig.getInstance().getStringValue("URL_P2W_KEY_BHF_VIA") + (i + 1),
                        request.getViaLocation(i).getCoordString());
            }
        }

        // An empty products field adds no product parameter.
        if (!request.getProductsField().equals("")) {
            urlBuilder.addParam(
                    AppFeatureConfig.getInstance().getStringValue("URL_P2W_KEY_PROD"),
                    request.getProductsField());
        }
        return urlBuilder;
    }

    private UrlBuilder buildDepartureRequest(
            DestinationSearchParams request) {
        UrlBuilder urlBuilder = new UrlBuilder(
                AppFeatureConfig.getInstance().getStringValue("URL_ABFAHRTSTAFEL_SERVER"),
                AppFeatureConfig.getInstance().getStringValue("URL_ABFAHRTSTAFEL_DOCUMENT"));
        
        // add default parameters
        int index = 0;
        while (AppFeatureConfig.getInstance().hasKey("URL_ABFAHRTSTAFEL_KEY_" + index)) {
            urlBuilder.addParam(
                    AppFeatureConfig.getInstance().getStringValue("URL_ABFAHRTSTAFEL_KEY_" + index),
                    AppFeatureConfig.getInstance().getStringValue("URL_ABFAHRTSTAFEL_VAL_" + index));
            index++;
        }

        urlBuilder.addParam(
            AppFeatureConfig.getInstance().getStringValue("URL_ABFAHRTSTAFEL_STATION_KEY"),
            request.getStartLocation().getCoordString());

        // The value is prefixed with "1:", so a products field of "abc" is sent as "1:abc".
        if (!request.getProductsField().equals("")) {
            urlBuilder.addParam(
                AppFeatureConfig.getInstance().getStringValue("URL_ABFAHRTSTAFEL_PRODUCTFILTER_KEY"),
                "1:" + request.getProductsField());
        }
        
        if (request.getDestinations() != null) {
            // Only the first destination is used. A value that parses as an int, such as "123", is
            // sent as "A=1@L=123", and any other value, such as "Main St", is sent unchanged by
            // the catch block.
            try {
                // numeric destination value
                Integer.parseInt(request.getDestinations()[0].getCoordString());
                urlBuilder.addParam(
                    AppFeatureConfig.getInstance().getStringValue("URL_ABFAHRTSTAFEL_DIRECTIONFILTER_KEY"),
                    "A=1@L=" + request.getDestinations()[0].getCoordString());
            } catch (Exception e) {
                // non-numeric destination value is passed as is
                urlBuilder.addParam(
                    AppFeatureConfig.getInstance().getStringValue("URL_ABFAHRTSTAFEL_DIRECTIONFILTER_KEY"),
                    request.getDestinations()[0].getCoordString());
            }
        }
        
        // The text filter is sent as it is whenever it is non-null.
        if (request.getTextFilter() != null) {
            urlBuilder.addParam(
                AppFeatureConfig.getInstance().getStringValue("URL_ABFAHRTSTAFEL_TEXTFILTER_KEY"),
                request.getTextFilter());
        }
        return urlBuilder;
    }
}
