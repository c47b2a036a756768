/*
 * Connects the buy tickets fragment to its inflated layout. bind looks up each required view by id
 * in the source, casts it to the field's widget type and stores it on the target, then wires two
 * click handlers and fills the two view groups used for toggling visibility. unbind later clears
 * every field that bind set. bind must run before the target touches any bound field, since those
 * fields stay null until then.
 */
package co.tallato.MVP.View.buy_tickets;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.tallato.R;

public class BuyTicketsViewImpl$$ViewBinder<T extends BuyTicketsViewImpl> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than handing back null when the id is absent, and the quoted
    // description names the field and method it was meant for in that failure.
    view = finder.findRequiredView(source, R.id.btn_purchase_tickets, "field 'btn_purchase_tickets' and method 'purchaseTicketsClicked'");
    target.btn_purchase_tickets = finder.<Button>castView(view, R.id.btn_purchase_tickets, "field 'btn_purchase_tickets'");
    // DebouncingOnClickListener ignores rapid repeat taps, so a quick double tap on the purchase
    // button opens the confirm screen once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.purchaseTicketsClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_no_connection, "field 'noConnection'");
    target.noConnection = finder.<ImageView>castView(view, R.id.iv_no_connection, "field 'noConnection'");
    view = finder.findRequiredView(source, R.id.ll_empty_product, "field 'emptyProductView'");
    target.emptyProductView = finder.<LinearLayout>castView(view, R.id.ll_empty_product, "field 'emptyProductView'");
    view = finder.findRequiredView(source, R.id.lv_buy_tickets, "field 'productList'");
    target.productList = finder.<ListView>castView(view, R.id.lv_buy_tickets, "field 'productList'");
    view = finder.findRequiredView(source, R.id.lv_shopping_cart, "field 'shoppingCartList'");
    target.shoppingCartList = finder.<ListView>castView(view, R.id.lv_shopping_cart, "field 'shoppingCartList'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = finder.<ProgressBar>castView(view, R.id.loadingView, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.tv_shopping_cart_divider, "field 'shoppingCartDivider'");
    target.shoppingCartDivider = finder.<TextView>castView(view, R.id.tv_shopping_cart_divider, "field 'shoppingCartDivider'");
    view = finder.findRequiredView(source, R.id.spinner_origin, "field 'originSpinner'");
    target.originSpinner = finder.<Spinner>castView(view, R.id.spinner_origin, "field 'originSpinner'");
    view = finder.findRequiredView(source, R.id.spinner_destination, "field 'destinationSpinner'");
    target.destinationSpinner = finder.<Spinner>castView(view, R.id.spinner_destination, "field 'destinationSpinner'");
    view = finder.findRequiredView(source, R.id.tv_empty_product, "field 'emptyProduct'");
    target.emptyProduct = finder.<TextView>castView(view, R.id.tv_empty_product, "field 'emptyProduct'");
    view = finder.findRequiredView(source, R.id.tv_empty_product_with_venues, "field 'emptyProductsWithVenues'");
    target.emptyProductsWithVenues = finder.<TextView>castView(view, R.id.tv_empty_product_with_venues, "field 'emptyProductsWithVenues'");
    // The swap icon has no field on the target; only its click listener is attached, and the view
    // reference is dropped once the local variable is reused.
    view = finder.findRequiredView(source, R.id.iv_swap, "method 'handleSwap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.handleSwap();
      }
    });
    // The cart group reuses three views already bound above, so applying one visibility action to
    // this list shows or hides the cart list, its divider and the purchase button together.
    target.cartViews = ButterKnife.Finder.listOf(
        finder.<View>findRequiredView(source, R.id.lv_shopping_cart, "field 'cartViews'"), 
        finder.<View>findRequiredView(source, R.id.tv_shopping_cart_divider, "field 'cartViews'"), 
        finder.<View>findRequiredView(source, R.id.btn_purchase_tickets, "field 'cartViews'"));
    // The select tickets divider is bound only as a member of this group and has no field of its
    // own.
    target.productViews = ButterKnife.Finder.listOf(
        finder.<View>findRequiredView(source, R.id.lv_buy_tickets, "field 'productViews'"), 
        finder.<View>findRequiredView(source, R.id.tv_select_tickets_divider, "field 'productViews'"));
  }

  /**
   * Nulls every field and group that bind assigned; the click listeners set in bind stay attached
   * to their views.
   */
  @Override public void unbind(T target) {
    target.btn_purchase_tickets = null;
    target.noConnection = null;
    target.emptyProductView = null;
    target.productList = null;
    target.shoppingCartList = null;
    target.loadingView = null;
    target.shoppingCartDivider = null;
    target.originSpinner = null;
    target.destinationSpinner = null;
    target.emptyProduct = null;
    target.emptyProductsWithVenues = null;
    target.cartViews = null;
    target.productViews = null;
  }
}
