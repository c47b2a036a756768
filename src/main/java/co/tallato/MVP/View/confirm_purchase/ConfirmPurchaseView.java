/*
 * Screen contract for confirming a purchase, adding PayPal view calls to the Mosby view: loading,
 * failure and success with passes, offline view toggles and colour, the card list, a confirmation
 * dialog and payment-method visibility.
 */
package co.tallato.MVP.View.confirm_purchase;

import android.app.Activity;
import android.support.annotation.NonNull;

import co.tallato.MVP.View.paypal.PayPalView;
import co.tallato.sdk.Card;
import co.tallato.sdk.Passes;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.ArrayList;

public interface ConfirmPurchaseView extends MvpView, PayPalView {

    /**
     * Callers may rely on a non-null Activity here.
     */
    public @NonNull
    Activity getActivityContext();

    void handlePaymentMethodVisibility(int visibility);

    void showLoading();

    void showFailure(String message);

    void changeOfflineViewColor(String message);

    void showConfirmPurchaseDialog();

    void displayCards(ArrayList<Card> cards);

    void showSuccess(Passes passes);

    void showOfflineView();

    void hideLoading();

    void hideOfflineView();
}
