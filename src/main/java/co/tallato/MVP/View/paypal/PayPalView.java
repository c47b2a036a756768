/*
 * Callbacks a PayPal screen receives: Braintree setup success with its instance, or failure; the
 * account list to show; and success after an account is added or removed or PayPal setup
 * completes.
 */
package co.tallato.MVP.View.paypal;

import co.tallato.sdk.Pojo.PayPalAccount;

import com.braintreepayments.api.Braintree;
import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.ArrayList;

public interface PayPalView extends MvpView {

    void onBrainTreeInitSuccess(Braintree braintree);

    void onBrainTreeInitFailure();

    void setPayPalAccounts(ArrayList<PayPalAccount> payPalAccounts);

    void onAddPayPalAccountSuccess();

    void onPayPalAccountRemovalSuccess();

    void onPayPalInitSuccess();
}
