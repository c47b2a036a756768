/*
 * Loads cards and PayPal accounts through an RxJava call on the API passed to execute, and reports
 * them to a GetCardsListener. execute stores the API and checks SDK initialization; getAllCards
 * then sends the request only when TallatoSDK reports a login, on the IO scheduler with results on
 * the main thread. One response body is parsed twice, first into Cards and then into PayPal
 * accounts, and each list goes to its own listener method.
 */
package co.tallato.sdk;

import android.content.Context;

import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Pojo.PayPalAccount;

import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetCards {
    private static final String TAG = GetCardsRequest.class.getSimpleName();

    private Context context;

    /**
     * Set by execute, which is the only caller of getAllCards, so it is in place before the
     * request is sent.
     */
    private API api;

    private GetCardsListener callback;

    public GetCards(Context context, GetCardsListener callback) {
        this.context = context;
        this.callback = callback;
    }

    @Deprecated
    public void execute(API api) {
        this.api = api;
        if (!TallatoSDK.isInitialized()) {
            // TallatoSDK not initialized. Return error.
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));
            // The Throwable carries the message of the single error added just above.
            callback.onError(errors, new Throwable(errors.getErrors().get(0).getMessage()));
        } else {
            getAllCards();
        }
    }

    private void getAllCards() {
        // When no user is logged in nothing is sent and no listener method is called.
        if (TallatoSDK.isLoggedIn()) {
            api.getCards(TallatoSDK.SDKUtility.getAuthToken()).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onCompleted() {
                            // Also runs after onNext has reported a parse failure, because onNext
                            // catches it and the stream still completes.
                            callback.onComplete();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The errors passed on are empty; the cause is carried only by the
                            // Throwable e.
                            BMErrors errors = new BMErrors();
                            if (!TallatoSDK.SDKUtility.handleSpecialErrors(context, errors))
                                callback.onError(errors, e);
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            BMErrors bmErrors = null;

                            try {
                                String rawResponse = responseBody.string();
                                JsonResponse jsonResponse = new JsonResponse(rawResponse);
                                // Built before parsing so that server errors in the same body can
                                // still be reported if parsing then fails.
                                bmErrors = new BMErrors(jsonResponse);
                                callback.onCardsSuccess(Card.createListFromJson(jsonResponse));
                                // Runs after onCardsSuccess, so a failure reading the PayPal array
                                // leads to onError after a card list has already been delivered.
                                callback.onPayPalAccountsSuccess(getPayPalAccountsFromJsonResponse(jsonResponse));
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                                // Reading or parsing may fail before any server errors are known
                                if (bmErrors == null || bmErrors.getErrors().isEmpty()) {
                                    // When the body held no server errors, one UNEXPECTED_ERROR is
                                    // added so that get(0) below has an entry.
                                    bmErrors = new BMErrors();
                                    bmErrors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
                                }
                                callback.onError(bmErrors, new Throwable(bmErrors.getErrors().get(0).getMessage()));
                            }
                        }
                    });
        }
    }

    protected static ArrayList<PayPalAccount> getPayPalAccountsFromJsonResponse(JsonResponse jsonResponse) throws JSONException, IOException {
        // Reads the braintree_paypal_payment_methods array from the response data; a missing key
        // throws JSONException.
        JSONArray payPalAccounts = jsonResponse.getData().getJSONArray("braintree_paypal_payment_methods");

        return getPayPalAccountsFromJsonArray(payPalAccounts);
    }

    /**
     * Each element needs email, token and default; for example
     * {"email":"x","token":"t","default":true} yields one default account, and any missing key
     * aborts the whole list.
     */
    protected static ArrayList<PayPalAccount> getPayPalAccountsFromJsonArray(JSONArray jsonArray) throws JSONException, IOException {
        ArrayList<PayPalAccount> payPalAccounts = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            String email = jsonArray.getJSONObject(i).getString("email");
            String token = jsonArray.getJSONObject(i).getString("token");
            boolean isDefault = jsonArray.getJSONObject(i).getBoolean("default");
            PayPalAccount payPalAccount = new PayPalAccount.Builder()
                    .setEmail(email)
                    .setToken(token)
                    .setIsDefault(isDefault)
                    .build();
            payPalAccounts.add(payPalAccount);
        }
        return payPalAccounts;
    }

    public interface GetCardsListener {
        void onPayPalAccountsSuccess(ArrayList<PayPalAccount> payPalAccounts);

        void onCardsSuccess(ArrayList<Card> cards);

        void onComplete();

        void onError(BMErrors error, Throwable e);
    }
}
