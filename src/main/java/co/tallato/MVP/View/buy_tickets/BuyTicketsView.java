/*
 * Contract the buy-tickets screen fulfils for its presenter: loading and errors, origin venues,
 * products, and cart visibility driven by list size.
 */
package co.tallato.MVP.View.buy_tickets;

import co.tallato.sdk.Api.buy_tickets.Venue;
import co.tallato.sdk.Product;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.ArrayList;

public interface BuyTicketsView extends MvpView {

    void handleVisibility();

    void showLoading();
    void hideLoading();

    void displayoriginVenues(ArrayList<Venue> venues);
    void displayProducts(ArrayList<Product> items);

    void getVenues();

    void showError(String msg);

    void handleCartVisibility(int listSize);
}
