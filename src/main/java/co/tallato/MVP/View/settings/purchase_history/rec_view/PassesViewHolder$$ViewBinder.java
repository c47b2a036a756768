/*
 * Connects PassesViewHolder's fields for purchase time, total, reference number and a LinearLayout
 * to views found by id in the row. bind requires each view to exist and casts it to the field's
 * type, naming the field in the error when either step fails. unbind nulls all four fields.
 */
package co.tallato.MVP.View.settings.purchase_history.rec_view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.tallato.R;

public class PassesViewHolder$$ViewBinder<T extends PassesViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.timePurchased, "field 'timePurchased'");
    target.timePurchased = finder.castView(view, R.id.timePurchased, "field 'timePurchased'");
    view = finder.findRequiredView(source, R.id.receiptTotal, "field 'receiptTotal'");
    target.receiptTotal = finder.castView(view, R.id.receiptTotal, "field 'receiptTotal'");
    view = finder.findRequiredView(source, R.id.refNumber, "field 'refNumber'");
    target.refNumber = finder.castView(view, R.id.refNumber, "field 'refNumber'");
    view = finder.findRequiredView(source, R.id.ll_purchase_history_item, "field 'linearLayoutPurchaseHistoryItem'");
    // Here the layout id and the field name differ, so the error text names
    // linearLayoutPurchaseHistoryItem rather than the id.
    target.linearLayoutPurchaseHistoryItem = finder.castView(view, R.id.ll_purchase_history_item, "field 'linearLayoutPurchaseHistoryItem'");
  }

  @Override public void unbind(T target) {
    target.timePurchased = null;
    target.receiptTotal = null;
    target.refNumber = null;
    target.linearLayoutPurchaseHistoryItem = null;
  }
}
