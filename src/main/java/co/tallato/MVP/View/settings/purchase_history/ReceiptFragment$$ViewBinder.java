/*
 * Connects the receipt fragment to its inflated layout. bind looks up each required view id in the
 * source, casts it to the type of the matching fragment field and stores it there; it also
 * attaches a click handler to the purchase-again button that calls the fragment's re-purchase
 * method. unbind sets the same eighteen fields back to null. ButterKnife.bind and
 * ButterKnife.unbind in the fragment reach these two methods, so the fields can be used only
 * between those calls.
 */
package co.tallato.MVP.View.settings.purchase_history;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.tallato.R;

/**
 * T is bounded by the fragment type, so every field written below must be visible to this class
 * and have a view type that the cast can produce.
 */
public class ReceiptFragment$$ViewBinder<T extends ReceiptFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single View variable is reused for every lookup. Each result is cast and stored before the
    // next lookup overwrites it.
    View view;
    // findRequiredView fails and reports the description string when the id is missing from the
    // layout, and castView reports it when the view has the wrong type. Every id below must
    // therefore exist in the inflated layout with the field's view type.
    view = finder.findRequiredView(source, R.id.receiptPurchaseDate, "field 'receiptPurchaseDate'");
    target.receiptPurchaseDate = finder.castView(view, R.id.receiptPurchaseDate, "field 'receiptPurchaseDate'");
    view = finder.findRequiredView(source, R.id.receiptTotal, "field 'receiptTotal'");
    target.receiptTotal = finder.castView(view, R.id.receiptTotal, "field 'receiptTotal'");
    view = finder.findRequiredView(source, R.id.subtotal, "field 'subtotal'");
    target.subtotal = finder.castView(view, R.id.subtotal, "field 'subtotal'");
    view = finder.findRequiredView(source, R.id.discount, "field 'discount'");
    target.discount = finder.castView(view, R.id.discount, "field 'discount'");
    view = finder.findRequiredView(source, R.id.receiptOrderNumber, "field 'receiptOrderNumber'");
    target.receiptOrderNumber = finder.castView(view, R.id.receiptOrderNumber, "field 'receiptOrderNumber'");
    view = finder.findRequiredView(source, R.id.currentUserName, "field 'currentUserName'");
    target.currentUserName = finder.castView(view, R.id.currentUserName, "field 'currentUserName'");
    view = finder.findRequiredView(source, R.id.currentUserEmail, "field 'currentUserEmail'");
    target.currentUserEmail = finder.castView(view, R.id.currentUserEmail, "field 'currentUserEmail'");
    view = finder.findRequiredView(source, R.id.receiptHourMin, "field 'receiptHourMin'");
    target.receiptHourMin = finder.castView(view, R.id.receiptHourMin, "field 'receiptHourMin'");
    view = finder.findRequiredView(source, R.id.receiptTicketsRV, "field 'receiptTicketsRV'");
    target.receiptTicketsRV = finder.castView(view, R.id.receiptTicketsRV, "field 'receiptTicketsRV'");
    view = finder.findRequiredView(source, R.id.cardsPayedWithRV, "field 'cardsPayedWithRV'");
    target.cardsPayedWithRV = finder.castView(view, R.id.cardsPayedWithRV, "field 'cardsPayedWithRV'");
    view = finder.findRequiredView(source, R.id.topLogo, "field 'topLogo'");
    target.topLogo = finder.castView(view, R.id.topLogo, "field 'topLogo'");
    view = finder.findRequiredView(source, R.id.discount_ll, "field 'discount_ll'");
    target.discount_ll = finder.castView(view, R.id.discount_ll, "field 'discount_ll'");
    view = finder.findRequiredView(source, R.id.llDiscountChild, "field 'linearLayoutDiscountChild'");
    target.linearLayoutDiscountChild = finder.castView(view, R.id.llDiscountChild, "field 'linearLayoutDiscountChild'");
    // This one lookup serves both the field and the click method, so the description names both.
    // The view variable still holds the button when the listener is attached on the next
    // statement.
    view = finder.findRequiredView(source, R.id.receiptPurchaseAgainButton, "field 'purchaseAgainButton' and method 'rePurchaseReceipt'");
    target.purchaseAgainButton = finder.castView(view, R.id.receiptPurchaseAgainButton, "field 'purchaseAgainButton'");
    // The debouncing listener ignores clicks that arrive before it re-enables itself on the main
    // thread. A quick double tap therefore opens the re-purchase confirmation only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.rePurchaseReceipt();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_thank_you, "field 'llThankYou'");
    target.llThankYou = finder.castView(view, R.id.ll_thank_you, "field 'llThankYou'");
    view = finder.findRequiredView(source, R.id.tvAppName, "field 'textViewAppName'");
    target.textViewAppName = finder.castView(view, R.id.tvAppName, "field 'textViewAppName'");
    view = finder.findRequiredView(source, R.id.appNameTopReceipt, "field 'appNameTopReceipt'");
    target.appNameTopReceipt = finder.castView(view, R.id.appNameTopReceipt, "field 'appNameTopReceipt'");
    view = finder.findRequiredView(source, R.id.extra_app_name, "field 'appNameExtraPart'");
    target.appNameExtraPart = finder.castView(view, R.id.extra_app_name, "field 'appNameExtraPart'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind set, in the same order. After this, any code in the fragment
    // that reads these fields gets null. The click listener itself is not touched here.
    target.receiptPurchaseDate = null;
    target.receiptTotal = null;
    target.subtotal = null;
    target.discount = null;
    target.receiptOrderNumber = null;
    target.currentUserName = null;
    target.currentUserEmail = null;
    target.receiptHourMin = null;
    target.receiptTicketsRV = null;
    target.cardsPayedWithRV = null;
    target.topLogo = null;
    target.discount_ll = null;
    target.linearLayoutDiscountChild = null;
    target.purchaseAgainButton = null;
    target.llThankYou = null;
    target.textViewAppName = null;
    target.appNameTopReceipt = null;
    target.appNameExtraPart = null;
  }
}
