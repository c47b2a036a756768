/*
 * Declares the presenter contract for the ticket-buying screen: fetching venues and the products
 * for a chosen origin and destination, keeping a cart of products, and turning that cart into a
 * purchase order. Implementations are bound to the screen's view through Mosby's attach and detach
 * cycle.
 */
package co.tallato.MVP.Presenter.buy_tickets;

import android.app.Activity;
import android.content.Context;

import co.tallato.MVP.View.buy_tickets.BuyTicketsViewImpl;
import co.tallato.sdk.Api.buy_tickets.GetAllVenuesResponse;
import co.tallato.sdk.Api.buy_tickets.Venue;
import co.tallato.sdk.Order;
import co.tallato.sdk.Product;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public interface BuyTicketsPresenter extends MvpPresenter<BuyTicketsViewImpl> {
    Observable<GetAllVenuesResponse> loadVenues();

    List<Product> loadProductsForOriginAndDestination(Context context, Venue selected_origin, Venue selected_destination);

    Order createOrderForPurchase(final Activity context);

    void addItemToCart(Product product);

    void removeItemFromCart(Product product);

    /**
     * Each inner list is one cart row of equal products, so the row's size is that product's
     * quantity.
     */
    ArrayList<ArrayList<Product>> getAllProductsInCart();

    int getTotalPrice();

    void createShoppingCart();

    void createShoppingCart(ArrayList<Product> products);

    void registerAnalytics();
}
