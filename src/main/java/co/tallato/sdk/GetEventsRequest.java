/*
 * Event-listing request whose execute never sends a network call: it reports either
 * SDK_NOT_INITIALIZED or SDK_FEATURE_NOT_AVAILABLE to the listener synchronously.
 */
package co.tallato.sdk;

import android.app.Activity;

import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequestListener;

import java.util.ArrayList;

public final class GetEventsRequest
        extends ApiRequest
        implements JsonRestRequestListener {

    private Activity activity;
    private GetEventsRequestListener callback;
    private String loadingMessage;

    public GetEventsRequest(Activity activity,
                            GetEventsRequestListener callback,
                            String loadingMessage) {
        this.activity = activity;
        this.callback = callback;
        this.loadingMessage = loadingMessage;
    }

    /**
     * Both branches end in onGetEventsRequestError with a single error, so nothing is registered
     * with TallatoSDK and no JsonRestRequest is created.
     */
    public void execute() {
        if (!TallatoSDK.isInitialized()) {
            BMErrors errors = new BMErrors();
            errors.add(new BMError(
                    TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));
            callback.onGetEventsRequestError(errors);
        } else {
            BMErrors errors = new BMErrors();
            errors.add(new BMError(
                    TallatoSDK.ResponseCode.SDK_FEATURE_NOT_AVAILABLE, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_FEATURE_NOT_AVAILABLE)));
            callback.onGetEventsRequestError(errors);
        }
    }

    public void onSuccessfulResponse(JsonResponse response) {
    }

    /**
     * No removeApiRequest call is made here, which matches execute never registering this request.
     * Errors still pass through handleSpecialErrors before the listener sees them.
     */
    public void onErroneousResponse(JsonResponse response) {
        // Response contains one or more errors.
        BMErrors errors = new BMErrors(response);
        // Handle "special" errors first.
        if (!TallatoSDK.SDKUtility.handleSpecialErrors(activity, errors)) {
            // Send errors along to the callback.
            callback.onGetEventsRequestError(errors);
        }
    }

    /**
     * The error callback receives a BMErrors holding one error from execute, or the parsed server
     * errors from onErroneousResponse.
     */
    public interface GetEventsRequestListener {
        void onEventsRequestSuccess(ArrayList<Event> events);

        void onGetEventsRequestError(BMErrors errors);
    }
}
