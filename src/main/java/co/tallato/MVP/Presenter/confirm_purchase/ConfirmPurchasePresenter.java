/*
 * Declares the presenter contract for the purchase confirmation screen: loading saved cards,
 * submitting an order by card or by PayPal nonce, logging screen analytics, plus the members of
 * PayPalPresenter.
 */
package co.tallato.MVP.Presenter.confirm_purchase;

import android.app.Activity;

import co.tallato.MVP.Presenter.paypal.PayPalPresenter;
import co.tallato.MVP.View.confirm_purchase.ConfirmPurchaseViewImpl;
import co.tallato.sdk.Card;
import co.tallato.sdk.Order;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

public interface ConfirmPurchasePresenter extends MvpPresenter<ConfirmPurchaseViewImpl>, PayPalPresenter {

    void loadCards(Activity activity);

    void processOrder(Activity activity, Card card, Order order);

    void registerAnalytics();

    void processPayPalOrder(Activity activity, Order order, String payPalNonce);
}
