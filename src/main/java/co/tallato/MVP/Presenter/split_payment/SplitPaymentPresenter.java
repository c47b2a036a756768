/*
 * Presenter contract for the split payment screen, whose single operation submits an order along
 * with a loading message for the request.
 */
package co.tallato.MVP.Presenter.split_payment;

import android.app.Activity;

import co.tallato.MVP.View.split_payment.SplitPaymentScreen;
import co.tallato.sdk.Order;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

public interface SplitPaymentPresenter extends MvpPresenter<SplitPaymentScreen> {

    void processOrder(Activity activity,
                             String loadingMessage,
                             Order order);
}
