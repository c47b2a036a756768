/*
 * The contract a payment-methods screen fulfils for its presenter: it renders saved cards,
 * switches between a full loading view and a progress dialog, and takes the PayPal callbacks.
 */
package co.tallato.MVP.View.settings.payment_methods;

import co.tallato.MVP.View.paypal.PayPalView;
import co.tallato.sdk.Card;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.ArrayList;

public interface PaymentMethodsView extends MvpView, PayPalView{
   void setCards(ArrayList<Card> cards_list);
   void showLoadingView();
   void hideLoadingView();
   void showLoading();
   void hideLoading();
}
