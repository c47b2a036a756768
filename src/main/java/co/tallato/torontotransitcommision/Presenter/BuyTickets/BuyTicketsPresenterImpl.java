/*
 * Presenter for the buy-tickets screen: it loads products with GetProductsRequest and passes the
 * result to the view. It also keeps a ShoppingCart with an item count capped at 20 and turns the
 * cart's grouped rows into an Order. add and remove only work once a cart exists;
 * getAllProductsInCart creates one on demand. Cart change callbacks reach the view through
 * handleCartVisibility.
 */
package co.tallato.torontotransitcommision.Presenter.BuyTickets;

import android.app.Activity;
import android.util.Log;

import co.tallato.sdk.BMErrors;
import co.tallato.sdk.GetProductsRequest;
import co.tallato.sdk.Order;
import co.tallato.sdk.Product;
import co.tallato.torontotransitcommision.R;
import co.tallato.torontotransitcommision.View.BuyTickets.BuyTicketsProductAdapter;
import co.tallato.torontotransitcommision.View.BuyTickets.BuyTicketsScreen;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.ArrayList;

public class BuyTicketsPresenterImpl extends MvpBasePresenter<BuyTicketsScreen>
        implements BuyTicketsPresenter, GetProductsRequest.GetProductsRequestListener, ShoppingCart.CartCallback {

    private static final String TAG = "BuyTicketsPresenterImpl";
    /**
     * Replaced with a new Order on each createOrderForPurchase call.
     */
    private Order order;
    /**
     * Counted apart from the cart; a cart built from a pre-filled list still starts this count at
     * 0.
     */
    private int itemCount = 0;
    private ShoppingCart shoppingCart;

    @Override
    public void loadJustProducts(Activity activity) {
        if (isViewAttached()) {
            getView().showLoading();

        }
        // The request runs even with no view attached; the (String) cast picks the constructor
        // overload for the null argument.
        new GetProductsRequest(activity, this, "Loading Products", (String) null).execute();
    }

    @Override
    public Order createOrderForPurchase(Activity activity) {
        // Each cart row holds equal products, so the row size is the quantity and its first item
        // is the product; a row of three equal passes becomes quantity 3.
        order = new Order(true, true);
        for (int i = 0; i < getAllProductsInCart().size(); i++) {
            order.setQuantityForProduct(
                    getAllProductsInCart().get(i).size(),
                    getAllProductsInCart().get(i).get(0));
            Log.d(TAG, "createOrderForPurchase : adding this to order- "
                    + getAllProductsInCart().get(i).size() + " of :" + getAllProductsInCart().get(i).get(0).getLabelName()
            );
        }
        return order;
    }

    @Override
    public void addItemToCart(Product product) {
        if (shoppingCart != null) {
            // Twenty adds succeed; the 21st shows the max-order error and hands the rejected
            // product to the adapter's updateAlertOnItemRemoved.
            if (itemCount < 20) {
                shoppingCart.addProduct(product);
                itemCount++;
            } else {
                Log.i(TAG, "addItemToCart: item count is equal to 20");
                if (isViewAttached()) {
                    getView().showErrorMessage(getView().getContext().getString(R.string.error_max_order_size));
                }
                BuyTicketsProductAdapter.updateAlertOnItemRemoved(product);
            }
        } else {
            // With no cart, the add is dropped and only logged.
            Log.e(TAG, "Please make sure you have initialized the shopping cart by using either createShoppingCart() or createShoppingCart(ArrayList<Product> products)");
        }
        Log.d(TAG, "addItemToCart: " + itemCount);
    }

    @Override
    public void removeItemFromCart(Product product) {
        if (shoppingCart != null) {
            // Removes one item of the product's row, matched by uuid.
            shoppingCart.removeProduct(product.getUuid());
            itemCount--;
        } else {
            Log.e(TAG, "Please make sure you have initialized the shopping cart by using either createShoppingCart() or createShoppingCart(ArrayList<Product> products)");
        }
        Log.d(TAG, "removeItemFromCart: " + itemCount);
    }

    @Override
    public ArrayList<ArrayList<Product>> getAllProductsInCart() {
        // Creates the cart on first use with this presenter as callback, so shoppingCart is set
        // before it is read.
        createShoppingCart();
        return shoppingCart.getProductsInCart();
    }

    @Override
    public int getTotalPrice() {
        // Sum of sale prices over every item; this needs a cart to exist already.
        return shoppingCart.getTotalPrice();
    }

    @Override
    public void createShoppingCart() {
        if (shoppingCart == null) {
            // Whichever createShoppingCart call runs first decides the cart; later calls only log.
            shoppingCart = new ShoppingCart(this);
        } else {
            Log.e(TAG, "Shopping cart has already been initialized. There is no need for createShoppingCart()");
        }
    }

    @Override
    public void createShoppingCart(ArrayList<Product> products) {
        if (shoppingCart == null) {
            // A cart built from a list gets no callback, so cartContentsChanged is never called
            // for it.
            shoppingCart = new ShoppingCart(products);
        } else {
            Log.e(TAG, "Shopping cart has already been initialized. There is no need for createShoppingCart(ArrayList<Product> products)");
        }
    }

    @Override
    public void registerAnalytics() {
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Buy Tickets Screen Entered")
                .putContentType("Buy Tickets Screen")
                .putContentId("BUY_TICKETS"));
    }

    @Override
    public void cartContentsChanged(ArrayList<Product> productsInCart) {
        Log.d(TAG, "cartContentsChanged " + productsInCart.size());
        // Gets the flat item count, so rows of 2 and 1 items give 3.
        getView().handleCartVisibility(productsInCart.size());
    }

    @Override
    public void onGetProductsRequestSuccess(ArrayList<Product> materials_list) {
        if (isViewAttached()) {
            getView().showContent(materials_list);
        }
    }

    @Override
    public void onGetProductsRequestError(BMErrors bmErrors) {
        if (isViewAttached()) {
            // On error only the loading state is cleared; no error is shown.
            getView().hideLoading();
        }
    }
}
