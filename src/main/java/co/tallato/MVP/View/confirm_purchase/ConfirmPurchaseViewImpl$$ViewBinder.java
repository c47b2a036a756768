/*
 * Connects ConfirmPurchaseViewImpl's annotated fields to views found by id in the given source,
 * and wires the split-payment and add-payment buttons to the target's handler methods. bind looks
 * up each view as required, casts it to the field's type and assigns it. unbind clears the same
 * fields so the target stops holding the view hierarchy. bind must run after the layout exists.
 */
package co.tallato.MVP.View.confirm_purchase;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.tallato.R;

public class ConfirmPurchaseViewImpl$$ViewBinder<T extends co.tallato.MVP.View.confirm_purchase.ConfirmPurchaseViewImpl> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error when the id is absent, and the description string names the
    // field so the error points at the failing binding.
    view = finder.findRequiredView(source, R.id.lv_shopping_cart, "field 'cartListView'");
    target.cartListView = finder.castView(view, R.id.lv_shopping_cart, "field 'cartListView'");
    view = finder.findRequiredView(source, R.id.lv_payment_method, "field 'cardListView'");
    target.cardListView = finder.castView(view, R.id.lv_payment_method, "field 'cardListView'");
    // One lookup serves both the field and the click handler, so the listener set below goes on
    // the same button stored in splitPaymentButton.
    view = finder.findRequiredView(source, R.id.btn_split_payment, "field 'splitPaymentButton' and method 'goToSplitPayment'");
    target.splitPaymentButton = finder.castView(view, R.id.btn_split_payment, "field 'splitPaymentButton'");
    // DebouncingOnClickListener ignores clicks that arrive before the previous click has been
    // handled, so a rapid double tap calls goToSplitPayment only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.goToSplitPayment();
        }
      });
    view = finder.findRequiredView(source, R.id.payPalRecView, "field 'payPalRecView'");
    target.payPalRecView = finder.castView(view, R.id.payPalRecView, "field 'payPalRecView'");
    view = finder.findRequiredView(source, R.id.ppBtnProgressBar, "field 'ppBtnProgressBar'");
    target.ppBtnProgressBar = finder.castView(view, R.id.ppBtnProgressBar, "field 'ppBtnProgressBar'");
    view = finder.findRequiredView(source, R.id.payPalButtonLayout, "field 'payPalButtonLayout'");
    target.payPalButtonLayout = finder.castView(view, R.id.payPalButtonLayout, "field 'payPalButtonLayout'");
    view = finder.findRequiredView(source, R.id.confirmPurchaseOfflineView, "field 'confirmPurchaseOfflineView'");
    target.confirmPurchaseOfflineView = finder.castView(view, R.id.confirmPurchaseOfflineView, "field 'confirmPurchaseOfflineView'");
    // The add-payment button is not stored in any field; only its click is wired, to goToAddCard.
    view = finder.findRequiredView(source, R.id.btn_add_payment, "method 'goToAddCard'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.goToAddCard();
        }
      });
    // lv_payment_method is looked up a second time here, so the same ListView is both cardListView
    // and the first element of paymentViews, and its visibility can be switched together with its
    // label.
    target.paymentViews = ButterKnife.Finder.listOf(
        (View) finder.findRequiredView(source, R.id.lv_payment_method, "field 'paymentViews'"),
        (View) finder.findRequiredView(source, R.id.tv_label_payment_method, "field 'paymentViews'"));
  }

  /**
   * Clears every field that bind assigned, including the paymentViews list.
   */
  @Override public void unbind(T target) {
    target.cartListView = null;
    target.cardListView = null;
    target.splitPaymentButton = null;
    target.payPalRecView = null;
    target.ppBtnProgressBar = null;
    target.payPalButtonLayout = null;
    target.confirmPurchaseOfflineView = null;
    target.paymentViews = null;
  }
}
