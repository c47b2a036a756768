package co.tallato.sdk;

import android.app.Activity;

import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests replacement passes for an existing order, identified by the receipt. It follows the
 * same register, post and remove flow as ProcessOrderRequest.
 */
public final class ProcessReorderRequest extends ApiRequest
        implements JsonRestRequestListener {

    final private static String TAG = ProcessReorderRequest.class.getSimpleName();

    private Activity activity;
    private String loadingMessage;
    private ProcessReorderRequestListener callback;
    private Receipt receipt;

    // Variable to hold our trace number
    private String mTraceNumber;



    /**
     * Interface used to send the Request's success or failure feedback
     */
    public interface ProcessReorderRequestListener {
        void onProcessReorderRequestSuccess(Passes passes);
        void onProcessReorderRequestError(BMErrors errors);
    }

    /**
     * Constructor
     *
     * @param receipt Receipt that we want to get reordered passes for
     * @param callback Interface with delegate functions
     * @param traceNumber Trace number created by the client to be used to allow the caller to identify
     * the passes to be replaced
     */
    public ProcessReorderRequest(Activity activity,
                                 ProcessReorderRequestListener callback,
                                 String loadingMessage,
                                 Receipt receipt,
                                 String traceNumber) {
        this.activity = activity;
        this.callback = callback;
        this.loadingMessage = loadingMessage;
        this.receipt = receipt;
        mTraceNumber = traceNumber;
    }

    /**
     * Failures are reported synchronously through the callback. The SDK check runs before the
     * receipt check, so 100 takes precedence over 108.
     */
    public void execute() {

        // Error out if the SDK hasn't been initialized yet
        if (!TallatoSDK.isInitialized())
        {
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));
            callback.onProcessReorderRequestError(errors);
        }
        // Error out if we have no receipt
        else if (receipt == null)
        {
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.ORDER_NOT_VALID, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.ORDER_NOT_VALID)));
            callback.onProcessReorderRequestError(errors);
        }
        else
        {
            try {

                // This is a POST request to the order's reorders endpoint
                String request_url = TallatoSDK.SDKUtility.getBaseApiUrl()+"/orders/"+receipt.getUuid()+"/reorders";

                // Setup the container which will hold the request body
                JSONObject request_body = new JSONObject();
                // The auth token is read at execute time, not in the constructor.
                request_body.put("oauth_token", TallatoSDK.SDKUtility.getAuthToken());

                // Adds the trace number so that we can link reorder passes together with the current
                // passes.
                request_body.put("trace_number", mTraceNumber);

                // Execute the POST request
                TallatoSDK.addApiRequest(this);
                // Registered before posting. Both response handlers remove it again.
                mRequest = new JsonRestRequest(activity, loadingMessage, this, false).post(request_url, request_body);

            } catch (JSONException e) {
                e.printStackTrace();
                BMErrors errors = new BMErrors();
                errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
                callback.onProcessReorderRequestError(errors);
            }
        }
    }

    /**
     * @param response JsonResponse from our request
     */
    @Override
    public void onSuccessfulResponse(JsonResponse response) {
        // Request is complete, remove it from the list of active requests
        TallatoSDK.removeApiRequest(this);
        try {
            // Saved without clearing the cache, so the old passes remain next to the reordered
            // ones. The trace number is what links the two sets.
            Passes passes_list = PassCacheDatabaseManager.getInstance(activity).parseJsonResponseAndSaveWithoutDBClear(response);
            callback.onProcessReorderRequestSuccess(passes_list);
        } catch (JSONException e) {
            e.printStackTrace();
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
            callback.onProcessReorderRequestError(errors);
        } catch (IOException e) {
            e.printStackTrace();
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
            callback.onProcessReorderRequestError(errors);
        }
    }

    /**
     * @param response JsonResponse from our request
     */
    @Override
    public void onErroneousResponse(JsonResponse response) {
        // When handleSpecialErrors returns true, the SDK has handled the error and the listener is
        // not called.
        TallatoSDK.removeApiRequest(this);
        // Get the errors from the response and send them out
        BMErrors errors = new BMErrors(response);
        if (!TallatoSDK.SDKUtility.handleSpecialErrors(activity, errors)) {
            callback.onProcessReorderRequestError(errors);
        }
    }
}
