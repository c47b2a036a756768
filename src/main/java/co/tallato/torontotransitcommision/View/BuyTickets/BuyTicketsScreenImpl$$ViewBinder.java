/*
 * Looks up each required view of the buy-tickets layout by id, casts it to its field type and
 * stores it on the target fragment, failing if a view is missing. It also wires the buy button to
 * purchaseTicketsClicked. cartViewList groups four views so they can be shown or hidden together.
 * unbind must run after bind and clears every field, so the fragment stops referencing the views
 * once they are torn down.
 */
package co.tallato.torontotransitcommision.View.BuyTickets;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.tallato.torontotransitcommision.R;

public class BuyTicketsScreenImpl$$ViewBinder<T extends co.tallato.torontotransitcommision.View.BuyTickets.BuyTicketsScreenImpl> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_buy_tickets, "field 'buyTicketsButton' and method 'purchaseTicketsClicked'");
    target.buyTicketsButton = (Button) finder.castView(view, R.id.btn_buy_tickets, "field 'buyTicketsButton'");
    // The debouncing listener drops a second tap that arrives before the first is handled, so one
    // quick double tap cannot start two purchases.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.purchaseTicketsClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.lv_product_list, "field 'productList'");
    target.productList = (ListView) finder.castView(view, R.id.lv_product_list, "field 'productList'");
    view = finder.findRequiredView(source, R.id.lv_shopping_cart, "field 'cartList'");
    target.cartList = (ListView) finder.castView(view, R.id.lv_shopping_cart, "field 'cartList'");
    view = finder.findRequiredView(source, R.id.loading_container, "field 'loading_container'");
    target.loading_container = (RelativeLayout) finder.castView(view, R.id.loading_container, "field 'loading_container'");
    view = finder.findRequiredView(source, R.id.errorView, "field 'errorView'");
    target.errorView = (RelativeLayout) finder.castView(view, R.id.errorView, "field 'errorView'");
    view = finder.findRequiredView(source, R.id.tv_error_content, "field 'errorText'");
    target.errorText = (TextView) finder.castView(view, R.id.tv_error_content, "field 'errorText'");
    // Views are listed in the same order as the @Bind array. btn_buy_tickets and lv_shopping_cart
    // are looked up again here, so each is reachable both through its own field and through this
    // group.
    target.cartViewList = ButterKnife.Finder.listOf(new View[]{(View) finder.findRequiredView(source, R.id.ll_cart_holder, "field 'cartViewList'"), (View) finder.findRequiredView(source, R.id.tv_shopping_cart_divider, "field 'cartViewList'"), (View) finder.findRequiredView(source, R.id.btn_buy_tickets, "field 'cartViewList'"), (View) finder.findRequiredView(source, R.id.lv_shopping_cart, "field 'cartViewList'")});
  }

  @Override
  public void unbind(T target) {
    target.buyTicketsButton = null;
    target.productList = null;
    target.cartList = null;
    target.loading_container = null;
    target.errorView = null;
    target.errorText = null;
    target.cartViewList = null;
  }
}
