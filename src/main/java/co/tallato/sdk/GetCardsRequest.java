/*
 * Fetches the saved payment methods for the current auth token with one GET to the payment_methods
 * endpoint, and hands the parsed cards and PayPal accounts to a listener. execute either reports
 * SDK_NOT_INITIALIZED at once or registers itself with TallatoSDK and starts a JsonRestRequest.
 * That request calls back into onSuccessfulResponse or onErroneousResponse, and each of those
 * removes the request from TallatoSDK before doing anything else. One successful response is read
 * twice: once into Card objects and once into PayPalAccount objects.
 */
package co.tallato.sdk;

import android.app.Activity;
import android.support.annotation.Nullable;

import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;
import co.tallato.sdk.Pojo.PayPalAccount;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public final class GetCardsRequest
        extends ApiRequest
        implements JsonRestRequestListener {

    private static final String TAG = GetCardsRequest.class.getSimpleName();

    private Activity activity;
    private GetCardsRequestListener callback;
    private String loadingMessage;

    /**
     * loadingMessage may be null and is passed unchanged to JsonRestRequest as its loading text.
     */
    public GetCardsRequest(Activity activity,
                           GetCardsRequestListener callback,
                           @Nullable String loadingMessage) {
        this.activity = activity;
        this.callback = callback;
        this.loadingMessage = loadingMessage;
    }

    @Deprecated
    public void execute() {
        // On this path the listener is called synchronously, and nothing is registered with
        // TallatoSDK, so no removal is needed later.
        if (!TallatoSDK.isInitialized()) {
            BMErrors errors = new BMErrors();
            errors.add(new BMError(
                    TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));
            callback.onGetCardsRequestError(errors);
        } else {
            // Request is good to go.
            String request_url = TallatoSDK.SDKUtility.getBaseApiUrl() +
                                 "/payment_methods";
            String request_params =
                    "?oauth_token=" + TallatoSDK.SDKUtility.getAuthToken();
            // The request is registered before it starts so TallatoSDK tracks it while it is in
            // flight; both response callbacks remove it again.
            TallatoSDK.addApiRequest(this);
            // The SDK-wide alert-on-errors setting is passed on to JsonRestRequest, and the
            // running request is kept in mRequest, inherited from ApiRequest.
            mRequest = new JsonRestRequest(activity,
                    loadingMessage,
                    this,
                    TallatoSDK.SDKUtility.getAlertOnErrors()).get(
                    request_url + request_params);
        }
    }

    public void onSuccessfulResponse(JsonResponse response) {
        // This request is completed; remove it from the request list.
        TallatoSDK.removeApiRequest(this);
        // Cards are delivered before the PayPal accounts are parsed. If the PayPal array is
        // missing or malformed, the listener receives onGetCardsRequestSuccess and then
        // onGetCardsRequestError for the same response.
        try {
            // Send the cards along to the callback.
            callback.onGetCardsRequestSuccess(Card.createListFromJson(response));

            // get paypal accounts for user
            callback.onGetPayPalAccountsSuccess(getPayPalAccountsFromJsonResponse(response));
        } catch (JSONException | IOException e) {
            // An error occurred while parsing.
            e.printStackTrace();
            BMErrors errors = new BMErrors();
            errors.add(new BMError(
                    TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
            callback.onGetCardsRequestError(errors);
        }
    }

    /**
     * Reads the braintree_paypal_payment_methods array from the response data; if that key is
     * absent, getJSONArray throws a JSONException to the caller.
     */
    protected static ArrayList<PayPalAccount> getPayPalAccountsFromJsonResponse(JsonResponse jsonResponse) throws JSONException, IOException {
        JSONArray payPalAccounts = jsonResponse.getData().getJSONArray("braintree_paypal_payment_methods");

        return getPayPalAccountsFromJsonArray(payPalAccounts);
    }

    /**
     * Builds one PayPalAccount per array element, in array order. Every element must have email,
     * token and default, or the getter throws and no partial list is returned. An empty array
     * yields an empty list.
     */
    protected static ArrayList<PayPalAccount> getPayPalAccountsFromJsonArray(JSONArray jsonArray) throws JSONException, IOException {
        ArrayList<PayPalAccount> payPalAccounts = new ArrayList<>();

        int i = 0;
        while (i < jsonArray.length()) {
            String email = jsonArray.getJSONObject(i).getString("email");
            String token = jsonArray.getJSONObject(i).getString("token");
            boolean isDefault = jsonArray.getJSONObject(i).getBoolean("default");

            PayPalAccount payPalAccount = new PayPalAccount.Builder()
                    .setEmail(email)
                    .setToken(token)
                    .setIsDefault(isDefault)
                    .build();

            payPalAccounts.add(payPalAccount);

            i++;
        }

        return payPalAccounts;
    }

    /**
     * Server-reported errors go to handleSpecialErrors first; when it returns true, the listener
     * is not called at all.
     */
    public void onErroneousResponse(JsonResponse response) {
        // This request is completed; remove it from the request list.
        TallatoSDK.removeApiRequest(this);
        // Response contains one or more errors.
        BMErrors errors = new BMErrors(response);
        // Handle "special" errors first.
        if (!TallatoSDK.SDKUtility.handleSpecialErrors(activity, errors)) {
            // Send errors along to the callback.
            callback.onGetCardsRequestError(errors);
        }
    }

    /**
     * On success, onGetCardsRequestSuccess and then onGetPayPalAccountsSuccess are called for the
     * same response.
     */
    public interface GetCardsRequestListener {
        void onGetCardsRequestSuccess(ArrayList<Card> cards);

        void onGetCardsRequestError(BMErrors errors);

        void onGetPayPalAccountsSuccess(ArrayList<PayPalAccount> paypalAccounts);
    }
}
