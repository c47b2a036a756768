/*
 * Drives the payment methods screen. loadPaymentMethods fetches saved cards and PayPal accounts
 * through the injected BmNetwork and hands them to the view. Linking PayPal runs as a chain:
 * initPayPal fetches a Braintree client token, initBrainTree sets Braintree up with it and
 * registers this presenter as listener, and onPaymentMethodCreated passes the resulting nonce to
 * addPayPalAccount, which posts it with the auth token. Every view call sits behind an
 * isViewAttached check because network and Braintree callbacks may arrive after the view detaches.
 */
package co.tallato.MVP.Presenter.settings.payment_methods;

import android.app.Activity;
import android.util.Log;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.MVP.View.settings.payment_methods.PaymentMethodsView;
import co.tallato.sdk.AddPaypalAccountResponse;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.BmNetwork;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Card;
import co.tallato.sdk.DeletePayPalResponse;
import co.tallato.sdk.GetCards;
import co.tallato.sdk.PayPalTokenData;
import co.tallato.sdk.Pojo.PayPalAccount;
import co.tallato.sdk.RestClient;

import com.braintreepayments.api.Braintree;
import com.braintreepayments.api.models.PaymentMethod;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.google.gson.JsonObject;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.ArrayList;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class PaymentMethodsPresenterImpl extends MvpBasePresenter<PaymentMethodsView>
        implements
        PaymentMethodsPresenter,
        Braintree.PaymentMethodCreatedListener {

    /**
     * Set during construction by App.inject; loadPaymentMethods uses it without a null check.
     */
    @Inject BmNetwork bmNetwork;

    /**
     * Assigned in initBrainTree's setup callback, whether or not setup succeeded; null until that
     * callback first runs.
     */
    private Braintree brainTree;
    /**
     * Uses the runtime class name, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getSimpleName();

    public PaymentMethodsPresenterImpl() {
        // Runs in the constructor so bmNetwork is filled before any method that uses it can be
        // called.
        App.inject(this);
    }

    @Override
    public void loadPaymentMethods(Activity activity) {
        if (isViewAttached()){
            getView().showLoading();
        }
        // GetCards reports cards and PayPal accounts through separate callbacks; loading is ended
        // when PayPal accounts arrive, on error and on completion, so any of these clears the
        // spinner.
        bmNetwork.getCards(activity, new GetCards.GetCardsListener() {
            @Override
            public void onCardsSuccess(ArrayList<Card> cards_list) {
                if (isViewAttached()) {
                    getView().setCards(cards_list);
                    Log.d(TAG, "getView.displayCards called");
                }
            }

            @Override
            public void onPayPalAccountsSuccess(ArrayList<PayPalAccount> paypal_accounts_list) {
                Log.d(TAG, "onGetPayPalAccountsSuccess() called with: paypal_accounts_list = [" + paypal_accounts_list + "]");
                if (isViewAttached()){
                    getView().setPayPalAccounts(paypal_accounts_list);
                    // This calls the view's hideLoadingView, a different method from the
                    // hideLoading used by the error and completion paths.
                    getView().hideLoadingView();
                }
            }

            @Override
            public void onError(BMErrors bmErrors, Throwable throwable) {
                if (isViewAttached()) {
                    hideLoading();
                    // Handling the BMErrors which are special
                    if (bmErrors != null && !bmErrors.getErrors().isEmpty() && TallatoSDK.SDKUtility.checkIfTheErrorIsSpecialErrorOrNot(bmErrors)) {
                        TallatoSDK.SDKUtility.handleSpecialErrors(App.getActivity(), bmErrors);
                    }

                    Log.e(TAG, "onGetCardsRequestError " + bmErrors);
                }

            }

            @Override
            public void onComplete() {
                Log.d(TAG, "onComplete() called with: " + "Payment");
                if (isViewAttached()){
                    hideLoading();
                }
            }

        });
    }

    @Override
    public void registerAnalytics() {
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Payment Methods Screen Entered")
                .putContentType("Payment Methods Screen")
                .putContentId("PAYMENT_METHODS"));
    }

    @Override
    public void initPayPal() {
        // The auth token goes with the request; on a non-success status the body is not read and
        // only the failure is logged and loading hidden.
        RestClient.get().getPayPalClientToken(TallatoSDK.SDKUtility.getAuthToken()).enqueue(new Callback<PayPalTokenData>() {
            @Override
            public void onResponse(Response<PayPalTokenData> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    PayPalTokenData payPalTokenData = response.body();
                    // A successful response chains straight into Braintree setup with the client
                    // token it carries.
                    initBrainTree(payPalTokenData.getData().getBraintreeClientToken());

                } else {
                    handleResponseFailure(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                handleThrowableFailure(t);
            }
        });

        // Runs right after the request is queued, not when it completes, so the view receives
        // onPayPalInitSuccess before the token or the Braintree setup result is known.
        handleInitializedPayPal ();
    }

    @Override
    public void initBrainTree(String clientToken) {
        Braintree.setup(App.getContext(), clientToken, new Braintree.BraintreeSetupFinishedListener() {
            @Override
            public void onBraintreeSetupFinished(boolean setupSuccessful, Braintree braintree, String errorMessage, Exception exception) {
                Log.d(TAG, "onBraintreeSetupFinished() called with setupSuccessful = [" + setupSuccessful + "]");
                // Stored before the success check, so brainTree also holds whatever instance a
                // failed setup reports.
                brainTree = braintree;
                if (setupSuccessful) {
                    // Registering this presenter makes Braintree call onPaymentMethodCreated when
                    // a payment method is created, which feeds the nonce back into
                    // addPayPalAccount.
                    braintree.addListener(PaymentMethodsPresenterImpl.this);
                    handleBrainTreeInitSuccess(braintree);
                } else {
                    handleBrainTreeInitFailure();
                }
            }
        });
    }

    @Override
    public void addPayPalAccount(String payPalNonce) {
        Log.d(TAG, "addPayPalAccount() called with: payPalNonce = [" + payPalNonce + "]");
        // Loading is shown before the request; the failure paths hide it, while on success this
        // presenter only notifies the view and does not hide it.
        showLoading();

        // Retrofit runs the request asynchronously, so this method returns before either callback
        // fires.
        RestClient.get().addPayPalAccount(createJsonBodyForAddingPayPalAccount(payPalNonce)).enqueue(new Callback<AddPaypalAccountResponse>() {
            @Override
            public void onResponse(Response<AddPaypalAccountResponse> response, Retrofit retrofit) {
                Log.d(TAG, "addPayPalAccount.onResponse() called with: response.isSuccess() = [" + response.isSuccess() + "]");
                if (response.isSuccess()) {
                    handleAddPayPalAccountSuccess();
                    // Returning skips the failure handling below, which runs for any response
                    // whose status is not a success.
                    return;
                }

                handleResponseFailure(response.code(), response.message());
            }

            @Override
            public void onFailure(Throwable t) {
                handleThrowableFailure(t);
            }
        });
    }

    @Override
    public void removePayPalAccount(PayPalAccount payPalAccount) {
        // The account's token selects which PayPal account to delete; only a successful response
        // hides loading and notifies the view.
        RestClient.get().deletePayPalAccount(payPalAccount.getToken(), TallatoSDK.SDKUtility.getAuthToken()).enqueue(new Callback<DeletePayPalResponse>() {
            @Override
            public void onResponse(Response<DeletePayPalResponse> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    hideLoading();
                    handlePayPalAccountRemoval();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                handleThrowableFailure(t);
            }
        });
    }

    @Override
    public void removeBrainTreeListeners() {
    }

    /**
     * Both loading helpers check attachment themselves, so callbacks can call them without their
     * own guard.
     */
    private void showLoading() {
        if (isViewAttached()) {
            getView().showLoading();
        }
    }

    private void hideLoading() {
        if (isViewAttached()) {
            getView().hideLoading();
        }
    }

    /**
     * Shared by the Retrofit response callbacks: logs the HTTP status and message, then ends
     * loading; the view gets no error callback.
     */
    private void handleResponseFailure(int code, String message) {
        Log.e(TAG, "onResponse() called with: response code = [" + code + "], message = [" + message + "]");
        hideLoading();
    }

    /**
     * Shared by the Retrofit failure callbacks: logs the throwable with its stack trace, then ends
     * loading.
     */
    private void handleThrowableFailure(Throwable throwable) {
        Log.e(TAG, "onFailure() called with: throwable = [" + throwable.getMessage() + "]", throwable);
        hideLoading();
    }

    /**
     * Builds the request body for linking PayPal, shaped like {"oauth_token": <auth token>,
     * "braintree_payment_method_nonce": <nonce>}.
     */
    private JsonObject createJsonBodyForAddingPayPalAccount(String payPalNonce) {
        JsonObject jsonBody = new JsonObject();
        jsonBody.addProperty("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
        jsonBody.addProperty("braintree_payment_method_nonce", payPalNonce);
        return jsonBody;
    }

    private void handleAddPayPalAccountSuccess() {
        if (isViewAttached()) {
            getView().onAddPayPalAccountSuccess();
        }
    }

    private void handlePayPalAccountRemoval() {
        if (isViewAttached()) {
            getView().onPayPalAccountRemovalSuccess();
        }
    }

    private void handleInitializedPayPal () {
        if (isViewAttached()) {
            getView().onPayPalInitSuccess();
        }
    }

    private void handleBrainTreeInitFailure() {
        Log.e(TAG, "handleBrainTreeInitFailure BrainTree setup was unsuccessful.");

        if (isViewAttached()) {
            getView().onBrainTreeInitFailure();
        }
    }

    private void handleBrainTreeInitSuccess(Braintree braintree) {
        if (isViewAttached()) {
            getView().onBrainTreeInitSuccess(braintree);
        }
    }

    /**
     * Braintree calls this through the listener registered in initBrainTree.
     */
    @Override
    public void onPaymentMethodCreated(PaymentMethod paymentMethod) {
        Log.d(TAG, "onPaymentMethodCreated() called with: paymentMethod.getNonce() = [" + paymentMethod.getNonce() + "]");
        // The nonce is saved in AppConstants before being read back and posted, so it stays
        // available there after this call.
        AppConstants.setPayPalNonce(paymentMethod.getNonce());
        addPayPalAccount(AppConstants.getPayPalNonce());
    }
}
