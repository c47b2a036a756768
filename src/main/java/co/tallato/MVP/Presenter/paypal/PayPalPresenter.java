/*
 * Operations for BrainTree-backed PayPal payments: setup from a token, adding by nonce, removing
 * accounts, and listener cleanup.
 */
package co.tallato.MVP.Presenter.paypal;

import co.tallato.sdk.Pojo.PayPalAccount;

/**
 * Abstraction for Paying by PayPal
 */

public interface PayPalPresenter {
    void initBrainTree(String token);

    void addPayPalAccount(String nonce);

    void initPayPal();

    void removePayPalAccount(PayPalAccount account);

    void removeBrainTreeListeners();
}
