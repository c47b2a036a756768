/*
 * Loads pages of purchase receipts through the injected BmNetwork and drives the purchase history
 * view's loading indicator and data. Each loadReceipts call cancels any receipts call BmNetwork
 * still holds, builds a fresh listener, shows the loading state and then starts the request with
 * the activity captured when the presenter was created. The listener pushes each Receipts result
 * to the view and hides the loading state on completion or error.
 */
package co.tallato.MVP.Presenter.settings.purchase_history;

import android.app.Activity;
import android.util.Log;

import co.tallato.App;
import co.tallato.MVP.View.settings.purchase_history.PurchaseHistoryView;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.BmNetwork;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.GetReceipts;
import co.tallato.sdk.Receipts;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import javax.inject.Inject;

/**
 * <h>PurchaseHistoryPresenterImpl</h>
 * Implementation of {@link MvpBasePresenter} that handles data from the {@link PurchaseHistoryView}
 */
public class PurchaseHistoryPresenterImpl extends MvpBasePresenter<PurchaseHistoryView>
        implements PurchaseHistoryPresenter {

    /**
     * Filled by App.inject in the constructor, so it must not be used before construction
     * finishes.
     */
    @Inject
    BmNetwork bmNetwork;

    private final String TAG = getClass().getSimpleName();
    /**
     * Captured once at construction, so every later request uses this activity even if App's
     * current activity changes.
     */
    private final Activity activity = App.getActivity();
    private GetReceipts.GetReceiptsListener receiptsCallback;

    public PurchaseHistoryPresenterImpl() {
        App.inject(this);
    }

    @Override
    public void loadReceipts(int currentPage, int receiptsPerPage) {
        // Must run before the request so the earlier call is cancelled and receiptsCallback is not
        // null when it is passed below.
        initCallback();

        //Hey model go load my data
        if (isViewAttached()) {
            getView().showOrdersLoading();
        }
        bmNetwork.getReceipts(currentPage, receiptsPerPage, activity, receiptsCallback);
    }

    private void initCallback() {
        // Cancels the previous receipts call, if BmNetwork still holds one, before a new one
        // starts.
        GetReceipts getReceipts = bmNetwork.getReceiptsCall();
        if (getReceipts != null) {
            getReceipts.cancel();
        }
        receiptsCallback = new GetReceipts.GetReceiptsListener() {
            @Override
            public void onNext(Receipts receipts) {
                if(isViewAttached()) {
                    getView().setData(receipts);
                }
            }

            @Override
            public void onError(BMErrors errors, Throwable throwable) {
                if (isViewAttached()) {
                    getView().hideOrdersLoading();
                }
                // Special errors are handled only when the error list is non-empty and a view is
                // attached. A null or empty errors object just hides the loading state and logs
                // nothing.
                if (errors != null && !errors.getErrors().isEmpty()) {
                    if (isViewAttached()) {
                        if (TallatoSDK.SDKUtility.checkIfTheErrorIsSpecialErrorOrNot(errors)) {
                            TallatoSDK.SDKUtility.handleSpecialErrors(App.getActivity(), errors);
                        }
                    }
                    Log.e(TAG, "onGetReceiptsRequestError: " + errors.toString());
                }
            }

            @Override
            public void onComplete() {
                Log.d(TAG, "onComplete() getting Receipts");
                if (isViewAttached()) {
                    getView().hideOrdersLoading();
                }
            }
        };
    }

    @Override
    public void registerAnalytics() {
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Purchase History Screen Entered")
                .putContentType("Purchase History Screen")
                .putContentId("PURCHASE_HISTORY"));
    }
}
