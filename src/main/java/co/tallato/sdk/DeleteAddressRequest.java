/*
 * Deletes a saved address on the server and reports the outcome through
 * DeleteAddressRequestListener. execute checks SDK initialization, registers this request with
 * TallatoSDK, and sends a DELETE to the address's URL. The response then arrives in
 * onSuccessfulResponse or onErroneousResponse, and both of them unregister the request first. A
 * caller gets at most one callback per execute.
 */
package co.tallato.sdk;

import android.app.Activity;

import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeleteAddressRequest extends ApiRequest
        implements  JsonRestRequestListener {
    @SuppressWarnings("unused")
    private static final String TAG = DeleteAddressRequest.class.getSimpleName();

    private Activity activity;
    private DeleteAddressRequestListener callback;
    private String loadingMessage;
    private Address address;

    public interface DeleteAddressRequestListener {
        void onDeleteAddressRequestSuccess();
        void onDeleteAddressRequestError(BMErrors errors);
    }

    public DeleteAddressRequest(Activity activity, DeleteAddressRequestListener callback,
                                String loadingMessage, Address address) {
        this.activity = activity;
        this.callback = callback;
        this.loadingMessage = loadingMessage;
        this.address = address;
    }

    /**
     * When the SDK is not initialized, the error callback runs synchronously and no request is
     * registered or sent.
     */
    public void execute() {

        if(!TallatoSDK.isInitialized()) {
            BMErrors errors = new BMErrors();
            // 100: SDK not initialized
            errors.add(new BMError(
                    TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED,
                    TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));

            callback.onDeleteAddressRequestError(errors);
            return;
        }

        String request_url = TallatoSDK.SDKUtility.getBaseApiUrl() + "/addresses/";
        // Builds a URL such as base + "/addresses/" + uuid + "?oauth_token=" + token; a null
        // address throws here before any registration.
        String request_params = address.getUuid() + "?oauth_token=" + TallatoSDK.SDKUtility.getAuthToken();

        // Registration comes before sending, so the matching removeApiRequest in either response
        // handler always has an entry to remove.
        TallatoSDK.addApiRequest(this);
        mRequest = new JsonRestRequest(activity, loadingMessage, this, TallatoSDK.SDKUtility.getAlertOnErrors())
                .delete(request_url + request_params);
    }

    @Override
    public void onSuccessfulResponse(JsonResponse response) {

        TallatoSDK.removeApiRequest(this);
        JSONObject json_data_obj;
        try {
            json_data_obj = response.getData();
            // A response counts as success only when the data holds "success" set to true. A
            // missing key or a false value falls into the generic unexpected-error branch.
            if (json_data_obj.has("success") && json_data_obj.getBoolean("success"))
                callback.onDeleteAddressRequestSuccess();
            else {
                BMErrors errors = new BMErrors();
                // 102: malformed response
                errors.add(new BMError(
                        TallatoSDK.ResponseCode.UNEXPECTED_ERROR,
                        TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));

                callback.onDeleteAddressRequestError(errors);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BMErrors errors = new BMErrors();
            errors.add(new BMError(
                    TallatoSDK.ResponseCode.UNEXPECTED_ERROR,
                    TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));

            callback.onDeleteAddressRequestError(errors);
        }
    }

    @Override
    public void onErroneousResponse(JsonResponse response) {

        TallatoSDK.removeApiRequest(this);
        BMErrors errors = new BMErrors(response);
        // The listener hears about the error only when handleSpecialErrors returns false, so
        // errors it handles itself never reach the caller.
        if(!TallatoSDK.SDKUtility.handleSpecialErrors(activity, errors))
            callback.onDeleteAddressRequestError(errors);
    }
}
