/*
 * Drives the purchase confirmation screen: it loads the user's saved cards and PayPal accounts,
 * submits an order either against a chosen card or with a PayPal nonce, and reports results back
 * to the attached view. PayPal setup is a chain: initPayPal fetches a client token over REST,
 * initBrainTree hands it to Braintree, and once setup succeeds this presenter is registered as
 * Braintree's payment-method listener, so onPaymentMethodCreated posts the new nonce through
 * addPayPalAccount. Order results arrive through the ProcessOrderRequest listener callbacks, where
 * successful passes also update app-wide route counts. View calls made from async callbacks are
 * guarded by isViewAttached, since the screen may be gone by then.
 */
package co.tallato.MVP.Presenter.confirm_purchase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.MVP.View.confirm_purchase.ConfirmPurchaseViewImpl;
import co.tallato.R;
import co.tallato.sdk.AddPaypalAccountResponse;
import co.tallato.sdk.BMError;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.BmNetwork;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Card;
import co.tallato.sdk.Event;
import co.tallato.sdk.GetCards;
import co.tallato.sdk.Order;
import co.tallato.sdk.Pass;
import co.tallato.sdk.PassEvent;
import co.tallato.sdk.Passes;
import co.tallato.sdk.PayPalTokenData;
import co.tallato.sdk.Pojo.PayPalAccount;
import co.tallato.sdk.ProcessOrderRequest;
import co.tallato.sdk.RestClient;

import com.braintreepayments.api.Braintree;
import com.braintreepayments.api.models.PaymentMethod;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.google.gson.JsonObject;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.ArrayList;

import javax.inject.Inject;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * LongLogTag is suppressed because TAG is 28 characters, longer than the 23 Android lint allows
 * for log tags.
 */
@SuppressLint("LongLogTag")
public class ConfirmPurchasePresenterImpl extends MvpBasePresenter<ConfirmPurchaseViewImpl>
        implements ConfirmPurchasePresenter,
        ProcessOrderRequest.ProcessOrderRequestListener, Braintree.PaymentMethodCreatedListener {
    private static final String TAG = "ConfirmPurchasePresenterImpl";

    @Inject
    BmNetwork bmNetwork;
    @Inject
    SharedPreferences sharedPreferences;

    /**
     * Braintree instance from the last setup callback; it stays null until that callback runs and
     * is stored whether or not setup succeeded, which is why removeBrainTreeListeners checks for
     * null.
     */
    private Braintree brainTree;

    /**
     * bmNetwork and sharedPreferences are assigned only through injection, so App.inject has to
     * run here before loadCards or onProcessOrderRequestSuccess reads them.
     */
    public ConfirmPurchasePresenterImpl() {
        App.inject(this);
    }

    @Override
    public void loadCards(Activity activity) {
        // Loading is shown once and hidden only in onError or onComplete; the two success
        // callbacks leave it visible, so the spinner relies on the network layer calling one of
        // those two.
        if (isViewAttached()) getView().showLoading();
        bmNetwork.getCards(activity, new GetCards.GetCardsListener() {
            @Override
            public void onCardsSuccess(ArrayList<Card> cards_list) {
                if (isViewAttached()) {
                    getView().displayCards(cards_list);
                    getView().handlePaymentMethodVisibility(cards_list.size());
                    Log.d(TAG, "getView.displayCards called");
                }
            }

            @Override
            public void onPayPalAccountsSuccess(ArrayList<PayPalAccount> paypal_accounts_list) {
                Log.d(TAG, "onGetPayPalAccountsSuccess() called with: paypal_accounts_list = [" + paypal_accounts_list + "]");
                if (isViewAttached()) getView().setPayPalAccounts(paypal_accounts_list);

            }

            @Override
            public void onError(BMErrors error, Throwable t) {
                Log.e(TAG, "onGetCardsRequestError " + error.toString());
                if (isViewAttached()) getView().hideLoading();
            }

            @Override
            public void onComplete() {
                Log.d(TAG, "onComplete() called with: ");
                if (isViewAttached()) getView().hideLoading();
            }
        });
    }

    @Override
    public void processOrder(Activity activity, Card card, Order order) {
        // Requires an attached view, because getView() is used without a check for the progress
        // text below. Destination comes from the saved preference: true gives "cloud", false gives
        // "device".
        Boolean cloudStorage = AppConstants.getIsPreferenceSavedToCloud();
        order.setDestination(cloudStorage ? "cloud" : "device");
        // Any previously set card is cleared first, so the whole getOrderAmount() value is
        // assigned to this one card only.
        order.clearPaymentCard();
        order.setAmountInCentsOnCard(order.getOrderAmount(), card);
        order.writeToLog();

        // Results come back through onProcessOrderRequestSuccess or onProcessOrderRequestError
        // because this presenter is passed as the listener.
        new ProcessOrderRequest(activity, this, getView().getContext().getString(R.string.processing_order), order).execute();
    }

    @Override
    public void processPayPalOrder(Activity activity, Order order, String payPalNonce) {
        Boolean cloudStorage = AppConstants.getIsPreferenceSavedToCloud();
        order.setDestination(cloudStorage ? "cloud" : "device");
        // Unlike the card path, no card is cleared or set; the card argument is null, the nonce
        // and the true flag are passed instead, and the request is built with App.getActivity()
        // rather than the activity argument.
        new ProcessOrderRequest(App.getActivity(), this, getView().getContext().getString(R.string.processing_order), order, null, payPalNonce, true).execute();
    }

    @Override
    public void registerAnalytics() {
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Confirm Purchase Screen Entered")
                .putContentType("Confirm Purchase Screen")
                .putContentId("CONFIRM_PURCHASE"));
    }

    @Override
    public void initPayPal() {
        // The auth token authenticates the client-token request; on success Braintree setup is
        // started and the view is told PayPal is initialised right away, without waiting for the
        // setup listener, whose outcome is reported separately through onBrainTreeInitSuccess or
        // onBrainTreeInitFailure.
        Call<PayPalTokenData> call = RestClient.get().getPayPalClientToken(TallatoSDK.SDKUtility.getAuthToken());
        call.enqueue(new Callback<PayPalTokenData>() {
            @Override
            public void onResponse(Response<PayPalTokenData> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    String payPalToken = response.body().getData().getBraintreeClientToken();
                    Log.d(TAG, "onResponse() called with: payPalToken received");
                    initBrainTree(payPalToken);
                    handlePayPalInitSuccess();
                } else {
                    // Failures only log and hide loading; the view gets no error callback.
                    handleResponseFailure(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                handleThrowableFailure(t);
            }
        });
    }

    private void handlePayPalInitSuccess() {
        if (isViewAttached()) getView().onPayPalInitSuccess();
    }

    @Override
    public void initBrainTree(String token) {
        Braintree.setup(App.getContext(), token, new Braintree.BraintreeSetupFinishedListener() {
            @Override
            public void onBraintreeSetupFinished(boolean setupSuccessful, Braintree braintree, String errorMessage, Exception exception) {
                Log.d(TAG, "onBraintreeSetupFinished() called with setupSuccessful = [" + setupSuccessful + "]");
                brainTree = braintree;
                if (setupSuccessful) {
                    // Listen for when a payment method is added
                    braintree.addListener(ConfirmPurchasePresenterImpl.this);
                    onBrainTreeInitSuccess(braintree);
                } else {
                    // Handle braintree setup error
                    Log.e(TAG, "onBraintreeSetupFinished braintree setup was unsuccessful.");
                    onBrainTreeInitFailure();
                }
            }
        });
    }

    private void onBrainTreeInitFailure() {
        if (isViewAttached()) getView().onBrainTreeInitFailure();
    }

    private void onBrainTreeInitSuccess(Braintree braintree) {
        if (isViewAttached()) getView().onBrainTreeInitSuccess(braintree);
    }

    @Override
    public void addPayPalAccount(String paymentMethodNonce) {
        Log.d(TAG, "addPayPalAccount() called");
        // Loading stays visible until the add request ends; success hides it before notifying the
        // view, and both failure paths hide it through the shared handlers.
        showLoading();
        Call<AddPaypalAccountResponse> call = RestClient.get().addPayPalAccount(createJsonBodyForAddingPayPalAccount(paymentMethodNonce));
        call.enqueue(new Callback<AddPaypalAccountResponse>() {
            @Override
            public void onResponse(Response<AddPaypalAccountResponse> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    Log.d(TAG, "addPayPalAccount.onResponse() called with: response.isSuccess() = [" + response.isSuccess() + "]");
                    hideLoading();
                    handlePayPalAccountAddedSuccess();
                } else {
                    handleResponseFailure(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                handleThrowableFailure(t);
            }
        });
    }

    @Override
    public void removePayPalAccount(PayPalAccount payPalAccount) {

    }

    private void handlePayPalAccountAddedSuccess() {
        if (isViewAttached()) getView().onAddPayPalAccountSuccess();
    }

    /**
     * The body carries the session auth token and the Braintree nonce, e.g. {"oauth_token": token,
     * "braintree_payment_method_nonce": nonce}.
     */
    private JsonObject createJsonBodyForAddingPayPalAccount(String paymentMethodNonce) {
        JsonObject object = new JsonObject();
        object.addProperty("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
        object.addProperty("braintree_payment_method_nonce", paymentMethodNonce);
        return object;
    }

    private void showLoading() {
        if (isViewAttached()) getView().showLoading();
    }

    private void hideLoading() {
        if (isViewAttached()) getView().hideLoading();
    }

    /**
     * Shared by both REST calls: logs the HTTP code and message and hides loading, nothing more.
     */
    private void handleResponseFailure(int code, String message) {
        Log.e(TAG, "onResponse() called with: response code = [" + code + "], message = [" + message + "]");
        hideLoading();
    }

    private void handleThrowableFailure(Throwable t) {
        Log.e(TAG, "onFailure() called with: throwable = [" + t.getMessage() + "]", t);
        hideLoading();
    }

    @Override
    public void onProcessOrderRequestSuccess(Passes passes_list) {
        if (isViewAttached()) {
            Log.d(TAG, "onProcessOrderRequestSuccess() called with: passes_list = [" + passes_list + "]");
            Log.d(TAG, "Passes object: " + passes_list.getPasses().size());
            getView().showSuccess(passes_list);

            // Locked and regular passes are combined so both count toward routes.
            ArrayList<Pass> allPasses = new ArrayList<>();
            allPasses.addAll(passes_list.getLockedPasses());
            allPasses.addAll(passes_list.getPasses());
            ArrayList<String> passRoutes = new ArrayList<>();

            // Distinct event names are counted as routes: passes for events A, A, B give [A, B],
            // adding 2 to the app total; a pass with no readable event contributes the empty name,
            // which also counts as one route.
            for (Pass pass : allPasses) {
                String eventName = getPassEventName(pass);
                if (!passRoutes.contains(eventName))
                    passRoutes.add(eventName);
            }
            App.setNumberOfDifferentRoutes(App.getNumberOfDifferentRoutes() + passRoutes.size());
            // With exactly one distinct route every pass shares that name, so the first pass's
            // name is the one saved; with zero passes nothing is saved and the total grows by 0.
            if (passRoutes != null && passRoutes.size() == 1)
                App.setEventname(sharedPreferences, getPassEventName((Pass) allPasses.get(0)));
        }
    }

    @Override
    public void onProcessOrderRequestError(BMErrors error) {
        // Special errors are handed to the SDK with the activity context; any other error shows
        // only the message of its first entry, so such errors must carry at least one BMError.
        if (isViewAttached()) {
            Log.d(TAG, "onProcessOrderRequestError() called with : " + error.toString());
            if (!TallatoSDK.SDKUtility.checkIfTheErrorIsSpecialErrorOrNot(error))
                getView().showFailure(((BMError) error.getErrors().get(0)).getMessage());
            else
                TallatoSDK.SDKUtility.handleSpecialErrors(getView().getActivityContext(), error);
        }
    }

    /**
     * Any failure reading the first pass event, such as an empty or null event list or a missing
     * Event, is caught and yields the empty string.
     */
    private String getPassEventName(Pass pass) {
        String name = "";
        ArrayList passEvents = pass.getPassEvents();
        try {
            PassEvent e = (PassEvent) passEvents.get(0);
            Event event = e.getEvent();
            name = event.getName();
        } catch (Exception e) {
            e.printStackTrace();
            name = "";
        }
        return name;
    }

    @Override
    public void onPaymentMethodCreated(PaymentMethod paymentMethod) {
        Log.d(TAG, "onPaymentMethodCreated() called");
        AppConstants.setPayPalNonce(paymentMethod.getNonce());
        addPayPalAccount(AppConstants.getPayPalNonce());
    }

    @Override
    public void removeBrainTreeListeners() {
        // Detaches this presenter from Braintree so later payment-method events no longer call
        // into it; brainTree is null before setup has reported back.
        if (brainTree != null) brainTree.removeListener(this);
    }
}
