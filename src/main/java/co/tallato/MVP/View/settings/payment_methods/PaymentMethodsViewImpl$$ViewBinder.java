/*
 * Connects PaymentMethodsViewImpl's ten @Bind fields to the views in an inflated layout, and
 * clears them again. bind looks up each view id through the Finder, requires that view to exist,
 * and casts it to the field's type. unbind sets the same ten fields to null. ButterKnife.bind and
 * ButterKnife.unbind in the fragment reach this class.
 */
package co.tallato.MVP.View.settings.payment_methods;

import android.view.View;

import butterknife.ButterKnife;

import co.tallato.R;

public class PaymentMethodsViewImpl$$ViewBinder<T extends co.tallato.MVP.View.settings.payment_methods.PaymentMethodsViewImpl> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // This one local is reused for every lookup, and each result is cast straight into its field.
    View view;
    // findRequiredView fails if the id is absent from the layout, and the description string names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.emptyStateView, "field 'emptyStateView'");
    // castView checks the view against the field's declared type, such as LinearLayout or
    // RecyclerView, and returns it as that type.
    target.emptyStateView = finder.castView(view, R.id.emptyStateView, "field 'emptyStateView'");
    view = finder.findRequiredView(source, R.id.creditCardLayout, "field 'creditCardLayout'");
    target.creditCardLayout = finder.castView(view, R.id.creditCardLayout, "field 'creditCardLayout'");
    view = finder.findRequiredView(source, R.id.mainAddPaymentMethodView, "field 'mainAddPaymentMethodView'");
    target.mainAddPaymentMethodView = finder.castView(view, R.id.mainAddPaymentMethodView, "field 'mainAddPaymentMethodView'");
    view = finder.findRequiredView(source, R.id.paymentMethodLoadingView, "field 'paymentMethodLoadingView'");
    target.paymentMethodLoadingView = finder.castView(view, R.id.paymentMethodLoadingView, "field 'paymentMethodLoadingView'");
    view = finder.findRequiredView(source, R.id.creditCardRecView, "field 'creditCardRecView'");
    target.creditCardRecView = finder.castView(view, R.id.creditCardRecView, "field 'creditCardRecView'");
    view = finder.findRequiredView(source, R.id.noPayPalAccountsAvailable, "field 'noPayPalAccountsAvailable'");
    target.noPayPalAccountsAvailable = finder.castView(view, R.id.noPayPalAccountsAvailable, "field 'noPayPalAccountsAvailable'");
    view = finder.findRequiredView(source, R.id.payPalRecView, "field 'payPalRecView'");
    target.payPalRecView = finder.castView(view, R.id.payPalRecView, "field 'payPalRecView'");
    view = finder.findRequiredView(source, R.id.payPalLayout, "field 'payPalLayout'");
    target.payPalLayout = finder.castView(view, R.id.payPalLayout, "field 'payPalLayout'");
    view = finder.findRequiredView(source, R.id.ccTitle, "field 'ccTitle'");
    target.ccTitle = finder.castView(view, R.id.ccTitle, "field 'ccTitle'");
    view = finder.findRequiredView(source, R.id.ppBtnProgressBar, "field 'ppBtnProgressBar'");
    target.ppBtnProgressBar = finder.castView(view, R.id.ppBtnProgressBar, "field 'ppBtnProgressBar'");
  }

  /**
   * Called from the fragment's onDestroyView. After it runs, any view method that touches these
   * fields sees null, which is why showEmptyStateView checks each field first.
   */
  @Override
  public void unbind(T target) {
    target.emptyStateView = null;
    target.creditCardLayout = null;
    target.mainAddPaymentMethodView = null;
    target.paymentMethodLoadingView = null;
    target.creditCardRecView = null;
    target.noPayPalAccountsAvailable = null;
    target.payPalRecView = null;
    target.payPalLayout = null;
    target.ccTitle = null;
    target.ppBtnProgressBar = null;
  }
}
