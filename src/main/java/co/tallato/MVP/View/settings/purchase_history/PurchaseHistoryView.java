package co.tallato.MVP.View.settings.purchase_history;

import co.tallato.sdk.Receipts;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * Purchase History View interface
 */

public interface PurchaseHistoryView extends MvpView {
    /**
     * Receives one loaded page of receipts, with the totals and pagination that drive the
     * load-more button.
     */
    void setData(Receipts receipts);

    //Displays Dialog for loading data to the view.
    void showOrdersLoading();

    //Used as a callback method to hide dialog from view implementation
    void hideOrdersLoading();
}
