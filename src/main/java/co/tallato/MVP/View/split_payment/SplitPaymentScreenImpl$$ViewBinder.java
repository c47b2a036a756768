/*
 * Wires SplitPaymentScreenImpl's list, order-total text and done button to their layout views, and
 * routes done-button clicks to doneButtonClick through a debouncing listener; unbind clears the
 * three view fields.
 */
package co.tallato.MVP.View.split_payment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.tallato.R;

public class SplitPaymentScreenImpl$$ViewBinder<T extends SplitPaymentScreenImpl> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_split_payment, "field 'cardRecView'");
        target.cardRecView = finder.castView(view, R.id.rv_split_payment, "field 'cardRecView'");
        view = finder.findRequiredView(source, R.id.tv_order_total, "field 'orderTotal'");
        target.orderTotal = finder.castView(view, R.id.tv_order_total, "field 'orderTotal'");
        // The done button lookup is also the click target, so a layout without it fails binding
        // instead of leaving the handler unattached.
        view = finder.findRequiredView(source, R.id.btn_split_payment_done, "field 'btn_split_payment_done' and method 'doneButtonClick'");
        target.btn_split_payment_done = finder.castView(view, R.id.btn_split_payment_done, "field 'btn_split_payment_done'");
        // The debouncing listener suppresses rapid repeated clicks, so a quick double tap does not
        // run doneButtonClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doneButtonClick();
            }
        });
    }

    @Override public void unbind(T target) {
        target.cardRecView = null;
        target.orderTotal = null;
        target.btn_split_payment_done = null;
    }
}
