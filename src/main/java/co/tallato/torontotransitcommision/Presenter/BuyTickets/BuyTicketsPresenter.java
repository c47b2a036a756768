package co.tallato.torontotransitcommision.Presenter.BuyTickets;

import android.app.Activity;

import co.tallato.sdk.Order;
import co.tallato.sdk.Product;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.ArrayList;

/**
 * Contract for the buy tickets screen: loading products, the grouped cart, and building an order
 * from it.
 */
public interface BuyTicketsPresenter extends MvpView {

    void loadJustProducts(Activity activity);

    /**
     * adds the list of products from allProductsInCart to the order
     *
     * @param activity the calling activity
     * @return an order object
     */
    Order createOrderForPurchase(Activity activity);

    /**
     * @param product adds a product the cart
     */
    void addItemToCart(Product product);

    /**
     * @param product removes a product from the cart
     */
    void removeItemFromCart(Product product);

    /**
     * @return the list of all the products in the cart
     */
    ArrayList<ArrayList<Product>> getAllProductsInCart();

    /**
     * Sum of getSalePrice over every product in the cart, with each copy counted separately.
     */
    int getTotalPrice();

    /**
     * creates a shopping cart object
     */
    void createShoppingCart();

    /**
     * creates a shopping cart for a pre-filled list of products
     */
    void createShoppingCart(ArrayList<Product> products);

    /**
     * send any analytics required for the screen
     */
    void registerAnalytics();
}
