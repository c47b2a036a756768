/*
 * Wraps three PayPal calls to the user API (fetch a client token, add an account from a nonce,
 * delete an account) as RxJava observables that run on the io scheduler and deliver results on the
 * Android main thread. Each call reads the current auth token, subscribes, and adds its
 * Subscription to one shared CompositeSubscription, so that unsubscribe() can cancel every pending
 * call at once. If the response carries a non-empty error list, the listener's onFailure gets
 * those errors and a generic Throwable. If the observable itself signals an error, onFailure gets
 * an empty BMErrors and the original Throwable. Otherwise onSuccess receives the payload.
 */
package co.tallato.sdk;

import android.support.annotation.Nullable;
import android.util.Log;

import co.tallato.sdk.Pojo.PayPalAccount;

import com.google.gson.JsonObject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PayPalRequest {
    private static final String TAG = "PayPal";

    /**
     * Obtained once from RestClient in the constructor; every request in this class goes through
     * it.
     */
    private API api;

    /**
     * Collects every subscription this instance starts. Once it has been unsubscribed, RxJava 1
     * unsubscribes any later addition at once, so requests made after unsubscribe() are cancelled
     * immediately.
     */
    private CompositeSubscription compositeSubscription;

    /**
     * Protected, so only code in this package or a subclass can create an instance.
     */
    protected PayPalRequest() {
        api = RestClient.get();
        compositeSubscription = new CompositeSubscription();
    }

    /**
     * Get a paypal client token from the user API
     *
     * @param callback GetPayPalClientTokenListener
     */
    public void getPayPalClientToken(final GetPayPalClientTokenListener callback) {
        // The auth token is read when the call is made, not when the instance is created. The
        // network work runs on the io scheduler, and observeOn moves every Observer callback onto
        // the main thread so that listeners may touch UI.
        Subscription s = api.getPayPalClientTokenObservable(TallatoSDK.SDKUtility.getAuthToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<PayPalTokenData>() {
                @Override
                public void onCompleted() {
                    // Only logs. The listener has already been told the result in onNext or
                    // onError.
                    Log.d(TAG, "onCompleted().getPayPalClientToken() called");
                }

                @Override
                public void onError(Throwable e) {
                    // Errors from the observable carry no server error list, so the listener gets
                    // an empty BMErrors together with the cause.
                    logOnError(e);
                    callback.onFailure(new BMErrors(), e);
                }

                @Override
                public void onNext(PayPalTokenData payPalTokenData) {
                    // A response can arrive normally and still report failure. For example, a body
                    // with two errors leads to onFailure with a BMErrors of two entries, and
                    // onSuccess is not called.
                    if (!payPalTokenData.getErrors().isEmpty()) {
                        BMErrors bmErrors = new BMErrors();
                        for (BMError bmError : payPalTokenData.getErrors()) {
                            bmErrors.add(bmError);
                        }
                        callback.onFailure(bmErrors, new Throwable("BMErrors occurred"));
                    } else {
                        // Only the Braintree client token string is passed on, not the whole
                        // response. The listener's parameter is declared @Nullable.
                        callback.onSuccess(payPalTokenData.getData().getBraintreeClientToken());
                    }
                }
            });//end of subscription
        // Registered so that unsubscribe() can cancel this call if it is still running.
        compositeSubscription.add(s);
    }

    /**
     * Add a PayPal account after a successful response from the PayPal SDK
     *
     * @param payPalNonce Nonce from the paypal SDK
     * @param callback AddPayPalAccountListener
     */
   public void addPayPalAccount(String payPalNonce, final AddPayPalAccountListener callback) {
        // The auth token and the nonce travel in a JSON body here, whereas the other two calls
        // pass the token as a separate argument.
        JsonObject jsonBody = new JsonObject();
        jsonBody.addProperty("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
        jsonBody.addProperty("braintree_payment_method_nonce", payPalNonce);

        Subscription s = api.addPayPalAccountObservable(jsonBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<AddPaypalAccountResponse>() {
                @Override
                public void onCompleted() {
                    Log.d(TAG, "onCompleted().addPayPalAccount() called");
                }

                @Override
                public void onError(Throwable e) {
                    logOnError(e);
                    callback.onFailure(new BMErrors(), e);
                }

                @Override
                public void onNext(AddPaypalAccountResponse addPaypalAccountResponse) {
                    // Created before the check, but it is filled and used only on the error
                    // branch.
                    BMErrors bmErrors = new BMErrors();
                    if (!addPaypalAccountResponse.getErrors().isEmpty()) {
                        for (BMError bmError : addPaypalAccountResponse.getErrors()) {
                            bmErrors.add(bmError);
                        }
                        callback.onFailure(bmErrors, new Throwable("BMErrors occurred"));
                    } else {
                        // On success the whole response object goes to the listener, not just one
                        // field.
                        callback.onSuccess(addPaypalAccountResponse);
                    }
                }
            });//end of subscription
        compositeSubscription.add(s);
    }

    /**
     * Delete PayPal account off of server
     *
     * @param payPalAccount PayPal account to delete
     * @param callback DeletePayPalAccountListener
     */
   public void deletePayPalAccount(PayPalAccount payPalAccount,
                                    final DeletePayPalAccountListener callback) {
        // The account is identified only by its token; no other field of payPalAccount is sent.
        Subscription s = api.deletePayPalAccountObservable(payPalAccount.getToken(),
            TallatoSDK.SDKUtility.getAuthToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<DeletePayPalResponse>() {
                @Override
                public void onCompleted() {
                    Log.d(TAG, "onCompleted().deletePayPalAccount() called");
                }

                @Override
                public void onError(Throwable e) {
                    logOnError(e);
                    callback.onFailure(new BMErrors(), e);
                }

                @Override
                public void onNext(DeletePayPalResponse deletePayPalResponse) {
                    if (!deletePayPalResponse.getErrors().isEmpty()) {
                        BMErrors bmErrors = new BMErrors();
                        for (BMError bmError : deletePayPalResponse.getErrors()) {
                            bmErrors.add(bmError);
                        }
                        callback.onFailure(bmErrors,
                            new Throwable("BMErrors occurred when deleting account"));
                    } else {
                        callback.onSuccess(deletePayPalResponse);
                    }
                }
            });//end of subscription
        compositeSubscription.add(s);
    }

    /**
     * Shared by all three onError handlers so that failures are logged under the same tag, with
     * the stack trace.
     */
    private void logOnError(Throwable e) {
        Log.e(TAG, e.getMessage(), e);
    }

    /**
     * Unsubscribe from local observables
     */
    public void unsubscribe(){
        // The guards make repeated calls harmless: a second call finds the composite already
        // unsubscribed and does nothing.
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
        }
    }

    /**
     * Callers are notified on the main thread because of observeOn in getPayPalClientToken.
     */
    public interface GetPayPalClientTokenListener {
        void onSuccess(@Nullable String clientToken);

        void onFailure(BMErrors bmErrors, Throwable e);
    }

    public interface AddPayPalAccountListener {
        void onSuccess(AddPaypalAccountResponse addPaypalAccountResponse);

        void onFailure(BMErrors errors, Throwable e);
    }

    public interface DeletePayPalAccountListener {
        void onSuccess(DeletePayPalResponse deletePayPalResponse);

        void onFailure(BMErrors bmErrors, Throwable throwable);
    }
}
