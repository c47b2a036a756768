/*
 * Removes a saved card on the server through a DELETE call and reports back via
 * DeleteCardRequestListener. execute rejects the call when the SDK is uninitialized and otherwise
 * registers with TallatoSDK before sending. Each response handler unregisters the request before
 * parsing. The result is then turned into either a success callback or a BMErrors collection.
 */
package co.tallato.sdk;

import android.app.Activity;

import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeleteCardRequest extends ApiRequest
        implements  JsonRestRequestListener {
    @SuppressWarnings("unused")
    private static final String TAG = DeleteCardRequest.class.getSimpleName();

    private Activity activity;
    private DeleteCardRequestListener callback;
    private String loadingMessage;
    private Card card;

    public interface DeleteCardRequestListener {
        void onDeleteCardRequestSuccess();
        void onDeleteCardRequestError(BMErrors errors);
    }

    public DeleteCardRequest(Activity activity, DeleteCardRequestListener callback,
                             String loadingMessage, Card card) {
        this.activity = activity;
        this.callback = callback;
        this.loadingMessage = loadingMessage;
        this.card = card;
    }

    /**
     * The not-initialized path reports the error at once, on the caller's thread, and returns
     * without touching the network.
     */
    public void execute() {

        if(!TallatoSDK.isInitialized()) {
            BMErrors errors = new BMErrors();
            // 100: SDK not initialized
            errors.add(new BMError(
                    TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED,
                    TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));

            callback.onDeleteCardRequestError(errors);
            return;
        }

        String request_url = TallatoSDK.SDKUtility.getBaseApiUrl() + "/cards/";
        // The card's uuid becomes the last path segment, followed by the auth token as a query
        // parameter; for example, base + "/cards/" + uuid + "?oauth_token=" + token.
        String request_params = card.getUuid() + "?oauth_token=" + TallatoSDK.SDKUtility.getAuthToken();

        // Registering first keeps the removeApiRequest calls in both handlers paired with this
        // add.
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
            // Only an explicit "success": true in the data produces the success callback. Anything
            // else, including a missing key, is reported as UNEXPECTED_ERROR.
            if (json_data_obj.has("success") && json_data_obj.getBoolean("success"))
                callback.onDeleteCardRequestSuccess();
            else {
                BMErrors errors = new BMErrors();
                // 102: malformed response
                errors.add(new BMError(
                        TallatoSDK.ResponseCode.UNEXPECTED_ERROR,
                        TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));

                callback.onDeleteCardRequestError(errors);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BMErrors errors = new BMErrors();
            errors.add(new BMError(
                    TallatoSDK.ResponseCode.UNEXPECTED_ERROR,
                    TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));

            callback.onDeleteCardRequestError(errors);
        }
    }

    @Override
    public void onErroneousResponse(JsonResponse response) {

        TallatoSDK.removeApiRequest(this);
        BMErrors errors = new BMErrors(response);
        // When handleSpecialErrors returns true the error is considered dealt with, and the
        // listener gets no callback at all.
        if(!TallatoSDK.SDKUtility.handleSpecialErrors(activity, errors))
            callback.onDeleteCardRequestError(errors);
    }
}
