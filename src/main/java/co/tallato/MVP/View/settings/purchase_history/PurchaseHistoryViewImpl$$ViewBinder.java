/*
 * Links PurchaseHistoryViewImpl's list and load-more button to the inflated layout and routes
 * button taps to loadMoreTransactions; unbind nulls both fields so the fragment releases the
 * views.
 */
package co.tallato.MVP.View.settings.purchase_history;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.tallato.R;

public class PurchaseHistoryViewImpl$$ViewBinder<T extends co.tallato.MVP.View.settings.purchase_history.PurchaseHistoryViewImpl> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails if its id is absent from the layout; the button field is looked up by
    // R.id.loadMoreTransactions, not an id matching its field name.
    view = finder.findRequiredView(source, R.id.purchaseHistoryRecView, "field 'purchaseHistoryRecView'");
    target.purchaseHistoryRecView = finder.castView(view, R.id.purchaseHistoryRecView, "field 'purchaseHistoryRecView'");
    view = finder.findRequiredView(source, R.id.loadMoreTransactions, "field 'loadMoreButton' and method 'loadMoreTransactions'");
    target.loadMoreButton = finder.castView(view, R.id.loadMoreTransactions, "field 'loadMoreButton'");
    // Taps arriving before the previous tap's handling has re-enabled clicks are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.loadMoreTransactions();
      }
    });
  }

  @Override public void unbind(T target) {
    target.purchaseHistoryRecView = null;
    target.loadMoreButton = null;
  }
}
