/*
 * Fetches the list of addresses with a GET on the addresses endpoint, token in the query string,
 * and passes them to a GetAddressesRequestListener. Parsing is left to Address.createListFromJson;
 * this class handles the TallatoSDK registration, which lasts from just before sending until
 * either response callback runs, and turns each failure into BMErrors for the listener.
 */
package co.tallato.sdk;

import android.app.Activity;

import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * This class gets the list of addresses.
 */

public final class GetAddressesRequest extends ApiRequest implements JsonRestRequestListener {
    private static final String TAG = GetAddressesRequest.class.getSimpleName();

    private Activity activity;
    private GetAddressesRequestListener callback;
    private String loadingMessage;

    public GetAddressesRequest(Activity activity, GetAddressesRequestListener callback, String loadingMessage) {
        this.activity = activity;
        this.callback = callback;
        this.loadingMessage = loadingMessage;
    }

    /* Make API call */
    public void execute() {
        // A missing initialization reaches the listener before execute returns, with no request
        // registered or sent.
        if (!TallatoSDK.isInitialized()) {
            // TallatoSDK not initialized. Return error.
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));
            callback.onGetAddressesRequestError(errors);
        } else {
            String request_url = TallatoSDK.SDKUtility.getBaseApiUrl() + "/addresses";
            String request_params = "?oauth_token=" + TallatoSDK.SDKUtility.getAuthToken();

            // Add ApiRequest to list of ongoing requests
            TallatoSDK.addApiRequest(this);

            // This object is passed as the JsonRestRequest listener, so the reply arrives in the
            // two callbacks below.
            mRequest = new JsonRestRequest(activity, loadingMessage, this, TallatoSDK.SDKUtility.getAlertOnErrors()).get(request_url + request_params);
        }
    }

    @Override
    public void onSuccessfulResponse(JsonResponse response) {
        // Remove ApiRequest from list of ongoing requests
        TallatoSDK.removeApiRequest(this);

        // Deregistration happens above, before parsing, so it is not skipped when parsing throws.
        try {
            ArrayList<Address> addresses_list = Address.createListFromJson(response);

            // Prepare response for callback
            callback.onGetAddressesRequestSuccess(addresses_list);
        } catch (JSONException e) {
            // JSONException and IOException from building the list are each reported as one
            // UNEXPECTED_ERROR, with the stack trace printed.
            e.printStackTrace();

            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
            callback.onGetAddressesRequestError(errors);
        } catch (IOException e) {
            e.printStackTrace();
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
            callback.onGetAddressesRequestError(errors);
        }
    }

    @Override
    public void onErroneousResponse(JsonResponse response) {
        // Remove ApiRequest from list of ongoing requests
        TallatoSDK.removeApiRequest(this);

        BMErrors errors = new BMErrors(response);
        // Errors that handleSpecialErrors takes over, shown by a true result, never reach the
        // listener.
        if (!TallatoSDK.SDKUtility.handleSpecialErrors(activity, errors))
            callback.onGetAddressesRequestError(errors);
    }

    // Interface to Tell Callers that the request is done
    public interface GetAddressesRequestListener {
        void onGetAddressesRequestSuccess(ArrayList<Address> addresses);

        void onGetAddressesRequestError(BMErrors errors);
    }
}
