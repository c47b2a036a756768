/*
 * Presenter contract for the purchase history screen: loading receipts one page at a time and
 * recording a screen-view analytics event.
 */
package co.tallato.MVP.Presenter.settings.purchase_history;

import co.tallato.MVP.View.settings.purchase_history.PurchaseHistoryView;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

/**
 * <h>PurchaseHistoryPresenter</h>
 * Interface for {@link PurchaseHistoryPresenterImpl}
 */
public interface PurchaseHistoryPresenter extends MvpPresenter<PurchaseHistoryView> {
    void loadReceipts(int currentPage, int receiptsPerPage);
    void registerAnalytics();
}
