/*
 * Callback through which the split-payment rows report their full current list after an edit.
 */
package co.tallato.MVP.View.split_payment;

import co.tallato.MVP.View.split_payment.rec_view.SplitPaymentDataObject;

import java.util.ArrayList;

public interface OnSplitPaymentsAdapterListener {

    void onPaymentChanged(ArrayList<SplitPaymentDataObject> rowData);

}
