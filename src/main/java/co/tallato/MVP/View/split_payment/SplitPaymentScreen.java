/*
 * View contract for the split-payment screen: confirm dialog, success and failure outcomes.
 */
package co.tallato.MVP.View.split_payment;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface SplitPaymentScreen extends MvpView {

    void showConfirmPurchaseDialog();

    void showSuccess();

    void showFailure();

}
