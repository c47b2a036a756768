/*
 * Submits an order through ProcessOrderRequest and reports the outcome to the split payment
 * screen. The presenter is its own request listener, so success shows the success state and an
 * error shows the failure state, each only while a view is attached.
 */
package co.tallato.MVP.Presenter.split_payment;

import android.app.Activity;
import android.util.Log;

import co.tallato.Helpers.AppConstants;
import co.tallato.MVP.View.split_payment.SplitPaymentScreen;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.Order;
import co.tallato.sdk.Passes;
import co.tallato.sdk.ProcessOrderRequest;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

public class SplitPaymentPresenterImpl extends MvpBasePresenter<SplitPaymentScreen>
        implements SplitPaymentPresenter, ProcessOrderRequest.ProcessOrderRequestListener {

    private final String TAG = this.getClass().getSimpleName();

    @Override
    public void processOrder(Activity activity, String loadingMessage, Order order) {
        // The saved cloud preference picks the order destination: true gives "cloud" and false
        // gives "device".
        Boolean cloudStorage = AppConstants.getIsPreferenceSavedToCloud();
        order.setDestination(cloudStorage ? "cloud" : "device");
        new ProcessOrderRequest(activity, this, loadingMessage, order).execute();
    }

    @Override
    public void onProcessOrderRequestSuccess(Passes passes_list) {
        Log.d(TAG, "onProcessOrderRequestSuccess() called with: passes_list = [" + passes_list + "]");
        // Only logs how many passes came back; the passes themselves are not handed to the view.
        Log.d(TAG, "Passes object: " + passes_list.getPasses().size());
        if (isViewAttached()) getView().showSuccess();
    }

    @Override
    public void onProcessOrderRequestError(BMErrors errors) {
        Log.e(TAG, "onProcessOrderRequestError() called with errors = [" + errors + "]");
        Log.e(TAG, "onProcessOrderRequestError " + errors.getErrors().get(0));
        if (isViewAttached()) getView().showFailure();
    }

}
