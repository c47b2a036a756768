/*
 * Drives the ticket-buying screen: it fetches venues and route products through the REST client,
 * keeps a ShoppingCart whose changes it passes on to the view, and turns the cart into an order
 * sent for processing. The cart is created once by one of the createShoppingCart methods, and
 * adding, removing, listing, totals and order creation all read it afterwards. Order creation
 * copies each cart row into the order as a quantity, serializes the order to JSON in boxUpOrder
 * and posts it asynchronously, logging the outcome to Answers. The REST client is set up again
 * before each request, and the api field is replaced each time.
 */
package co.tallato.MVP.Presenter.buy_tickets;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import co.tallato.MVP.View.buy_tickets.BuyTicketsViewImpl;
import co.tallato.sdk.Api.RestService;
import co.tallato.sdk.Api.UpeApi;
import co.tallato.sdk.Api.buy_tickets.GetAllVenuesResponse;
import co.tallato.sdk.Api.buy_tickets.Venue;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Card;
import co.tallato.sdk.Order;
import co.tallato.sdk.Product;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.google.gson.JsonObject;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import rx.Observable;

/**
 * Class for handling the presentation logic inherent to the Buy tickets view.
 */
public class BuyTicketsPresenterImpl extends MvpBasePresenter<BuyTicketsViewImpl> implements BuyTicketsPresenter, ShoppingCart.CartCallback {


    private static final String TAG = "BuyTicketPresenterImpl";
    /**
     * Refreshed from RestService before every request, so it holds whatever client the last call
     * set up.
     */
    private UpeApi api;
    private String language;
    private String clientId = TallatoSDK.SDKUtility.getClientId();
    /**
     * Order built by the latest createOrderForPurchase; boxUpOrder reads it.
     */
    private Order order;
    private ShoppingCart shoppingCart;
    /**
     * Running count of add and remove calls made while a cart exists, used only for logging.
     */
    private int itemCount = 0;

    /**
     * With no view attached it returns an error observable and leaves the view alone; otherwise it
     * shows the loading state and returns the venue observable, keyed by the SDK client id, for
     * the caller to subscribe to.
     */
    @Override
    public Observable<GetAllVenuesResponse> loadVenues() {

        Observable<GetAllVenuesResponse> response;
        if (!isViewAttached()) {
            Log.d(TAG, "view not visible, ignoring call to loadVenues");
            response = Observable.error(new Throwable("getView was null"));
        } else {
            getView().showLoading();
            RestService.setupRestClient();
            api = RestService.get();

            response = api.getAllVenues(clientId);
        }

        return response;
    }

    /**
     * Runs the request synchronously with execute(), so it blocks the calling thread and must stay
     * off Android's main thread. An I/O failure is logged and null is returned; a non-success
     * response also yields null, because body() is then null.
     */
    @Override
    public List<Product> loadProductsForOriginAndDestination(Context context, final Venue selected_origin, final Venue selected_destination) {
        RestService.setupRestClient();
        // Two-letter code of the device's default locale, for example "en" or "es".
        language = Locale.getDefault().getLanguage();
        api = RestService.get();

        List<Product> products = null;
        try {
            products = api.getProducts(language, selected_origin.getUuid(), selected_destination.getUuid(), clientId, TallatoSDK.SDKUtility.getAuthToken()).execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return products;
    }

    @Override
    public Order createOrderForPurchase(final Activity context) {
        // Each cart row holds copies of one product; its size is the quantity ordered
        order = new Order(true, true);
        for (int i = 0; i < getAllProductsInCart().size(); i++) {
            // The row's first element stands for the product, and rows are never empty. Example: a
            // row [A, A, A] sets quantity 3 for A.
            order.setQuantityForProduct(getAllProductsInCart().get(i).size(), getAllProductsInCart().get(i).get(0));
            Log.d(TAG, "createOrderForPurchase : adding this to order- " + getAllProductsInCart().get(i).size() + " of :" + getAllProductsInCart().get(i).get(0).getLabelName());
        }

        JSONObject order_json_obj = null;

        try {
            // Both flags pass straight through as the process and fulfill_digital_passes request
            // fields.
            order_json_obj = boxUpOrder(true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RestService.setupRestClient();
        api = RestService.get();

        // enqueue sends the request in the background and calls back later, so this method does
        // not wait for the answer.
        api.processOrder(order_json_obj).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Response<JsonObject> response, Retrofit retrofit) {
                // In Retrofit 2 an HTTP error answer also comes here; it is a failed transaction.
                if (!response.isSuccess()) {
                    // Routes HTTP errors to the same failure event as network errors; onFailure
                    // never reads the throwable, so passing null is harmless.
                    onFailure(null);
                    return;
                }

                Log.d(TAG, "success " + response.body().toString());
                Answers.getInstance().logCustom(new CustomEvent("Successful Transaction"));

            }

            @Override
            public void onFailure(Throwable t) {
                Answers.getInstance().logCustom(new CustomEvent("Failed Transaction"));

            }
        });

        return order;
    }

    /**
     * Without a cart the product is dropped and only an error is logged; the counter changes only
     * when a cart exists.
     */
    @Override
    public void addItemToCart(Product product) {
        if (shoppingCart != null) {
            shoppingCart.addProduct(product);
            itemCount++;
        } else {
            Log.e(TAG, "Please make sure you have initialized the shopping cart by using either createShoppingCart() or createShoppingCart(ArrayList<Product> products)");
        }
        Log.d(TAG, "addItemToCart: " + itemCount);
    }

    /**
     * The cart removes by UUID, so a copy with the same UUID goes, not necessarily this exact
     * instance.
     */
    @Override
    public void removeItemFromCart(Product product) {
        if (shoppingCart != null) {
            shoppingCart.removeProduct(product.getUuid());
            itemCount--;
        } else {
            Log.e(TAG, "Please make sure you have initialized the shopping cart by using either createShoppingCart() or createShoppingCart(ArrayList<Product> products)");
        }
        Log.d(TAG, "removeItemFromCart: " + itemCount);

    }

    /**
     * Hands back the cart's own list, not a copy, so changes made by the caller alter the cart.
     */
    @Override
    public ArrayList<ArrayList<Product>> getAllProductsInCart() {
        return shoppingCart.getProductsInCart();
    }


    @Override
    public int getTotalPrice() {
        return shoppingCart.getTotalPrice();
    }


    /**
     * Only this variant registers the presenter as the cart's callback, so only a cart built here
     * reports its changes to the view.
     */
    @Override
    public void createShoppingCart() {
        if (shoppingCart == null) {
            shoppingCart = new ShoppingCart(this);
        } else {
            Log.e(TAG, "Shopping cart has already been initialized. There is no need for createShoppingCart()");
        }
    }

    /**
     * Builds the cart already filled and grouped, but with no callback attached, so later adds and
     * removes are not forwarded to the view.
     */
    @Override
    public void createShoppingCart(ArrayList<Product> products) {
        if (shoppingCart == null) {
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

    /**
     * Receives the flattened cart after each add or remove, so the view gets the total item count
     * with every copy counted.
     */
    @Override
    public void cartContentsChanged(ArrayList<Product> productsInCart) {
        Log.d(TAG, "cartContentsChanged " + productsInCart.size());
        getView().handleCartVisibility(productsInCart.size());
    }

    /**
     * Serializes the order field, so createOrderForPurchase must set it first. The body carries
     * the auth token, the trace number, one item per distinct product with its quantity and
     * attributes, both flags, and one payment per distinct card. Example: quantities A=2 and B=1
     * give items [{product_uuid: A, qty: 2}, {product_uuid: B, qty: 1}].
     */
    private JSONObject boxUpOrder(boolean process, boolean fulfill_digital_passes) throws JSONException {
        JSONObject request_body = new JSONObject();

        // Oauth token
        request_body.put("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
        Log.e(TAG, "boxUpOrder");

        // Trace number
        request_body.put("trace_number", order.getTraceNumber());

        // save_to_device is added only when the destination is exactly "device"; otherwise the key
        // is left out rather than sent as false.
        if (order.getDestination().equals("device")) {
            request_body.put("save_to_device", true);
        }

        // Build the items array
        JSONArray request_body_items_arr = new JSONArray();
        for (Product product : order.getDistinctProducts()) {
            JSONObject item_obj = new JSONObject();
            item_obj.put("product_uuid", product.getUuid());
            item_obj.put("qty", order.getQuantityForProduct(product));

            if (order.getCreateSubscription()) {
                item_obj.put("create_subscription", true);
            }

            HashMap<String, String> attributes = product.getAttributes();
            // A null or empty attribute map leaves the attributes key out of the item entirely.
            if (attributes != null && attributes.size() > 0) {
                JSONArray json_attributes_arr = new JSONArray();
                for (Map.Entry<String, String> attribute_pair : attributes.entrySet()) {
                    JSONObject json_attribute_obj = new JSONObject();
                    json_attribute_obj.put("key", attribute_pair.getKey());
                    json_attribute_obj.put("value", attribute_pair.getValue());
                    json_attributes_arr.put(json_attribute_obj);
                }
                item_obj.put("attributes", json_attributes_arr);
            }

            request_body_items_arr.put(item_obj);
        }
        request_body.put("items", request_body_items_arr);

        request_body.put("process", process);

        // fulfill
        request_body.put("fulfill_digital_passes", fulfill_digital_passes);

        // Build the payment array
        JSONArray request_body_payments_arr = new JSONArray();
        // One entry per distinct card, carrying its CVV and the amount the order assigns to it; an
        // order with no cards sends an empty payments array.
        for (Card card : order.getDistinctCards()) {
            JSONObject payment_obj = new JSONObject();
            payment_obj.put("card_uuid", card.getUuid());
            payment_obj.put("cvv2", card.getCvv());
            payment_obj.put("amount", order.getAmountInCentsOnCard(card));
            request_body_payments_arr.put(payment_obj);
        }
        request_body.put("payments", request_body_payments_arr);

        return request_body;
    }
}
