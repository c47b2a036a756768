/*
 * Fetches the card types the server accepts with a GET on accepted_card_types, passing the auth
 * token as a query parameter, and hands them to a GetAcceptedCardTypesRequestListener as a list of
 * strings. execute registers the request with TallatoSDK before sending, and both response
 * callbacks deregister it first, so it is tracked only while a response is pending.
 */
package co.tallato.sdk;

import android.app.Activity;

import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * This class is used to get accepted card types from the server.
 */

public class GetAcceptedCardTypesRequest extends ApiRequest implements JsonRestRequestListener {
    private static final String TAG = GetAcceptedCardTypesRequest.class.getSimpleName();

    private String loadingMessage;
    private Activity activity;
    private GetAcceptedCardTypesRequestListener callback;

    /**
     * loadingMessage is handed to JsonRestRequest when the call is made.
     */
    public GetAcceptedCardTypesRequest(Activity activity, GetAcceptedCardTypesRequestListener callback, String loadingMessage) {
        this.activity = activity;
        this.callback = callback;
        this.loadingMessage = loadingMessage;
    }

    public void execute() {
        // Without initialization the listener gets the error before execute returns, and nothing
        // is registered or sent.
        if (!TallatoSDK.isInitialized()) {
            // TallatoSDK not initialized. Return error.
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));
            callback.onGetAcceptedCardTypesRequestError(errors);
        } else {
            String request_url = TallatoSDK.SDKUtility.getBaseApiUrl() + "/accepted_card_types";
            // The final URL is base plus /accepted_card_types?oauth_token= followed by the token.
            String request_params = "?oauth_token=" + TallatoSDK.SDKUtility.getAuthToken();

            // Add ApiRequest to list of ongoing requests
            TallatoSDK.addApiRequest(this);

            mRequest = new JsonRestRequest(activity, loadingMessage, this, TallatoSDK.SDKUtility.getAlertOnErrors()).get(request_url + request_params);
        }
    }

    @Override
    public void onSuccessfulResponse(JsonResponse response) {
        // Remove ApiRequest from list of ongoing requests
        TallatoSDK.removeApiRequest(this);

        try {
            ArrayList<String> acceptedCards = new ArrayList<String>();
            // Entries are read with getString in order; for example ["visa","amex"] gives a
            // two-item list, an empty array gives an empty list, and a missing array throws
            // JSONException.
            JSONArray accepted_cards_arr = response.getData().getJSONArray("accepted_card_types");
            int len = accepted_cards_arr.length();
            for (int i = 0; i < len; i++)
                acceptedCards.add(accepted_cards_arr.getString(i));

            // Prepare response for callback
            callback.onGetAcceptedCardTypesRequestSuccess(acceptedCards);
        } catch (JSONException e) {
            // Any parse failure becomes a single UNEXPECTED_ERROR, and the partly filled list is
            // discarded.
            e.printStackTrace();

            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
            callback.onGetAcceptedCardTypesRequestError(errors);
        }
    }

    @Override
    public void onErroneousResponse(JsonResponse response) {
        // Remove ApiRequest from list of ongoing requests
        TallatoSDK.removeApiRequest(this);

        BMErrors errors = new BMErrors(response);
        // If handleSpecialErrors returns true it has dealt with the errors and the listener is not
        // called.
        if (!TallatoSDK.SDKUtility.handleSpecialErrors(activity, errors))
            callback.onGetAcceptedCardTypesRequestError(errors);
    }


    // Interface to Tell Callers that the request is done
    public interface GetAcceptedCardTypesRequestListener {
        void onGetAcceptedCardTypesRequestSuccess(ArrayList<String> acceptedCards);

        void onGetAcceptedCardTypesRequestError(BMErrors errors);
    }
}
