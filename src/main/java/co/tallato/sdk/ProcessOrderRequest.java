package co.tallato.sdk;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.util.Log;

import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *    Executes a POST call to the Tallato Backend Rest API
 *    to process an order for a customer
 */

public final class ProcessOrderRequest extends ApiRequest
        implements JsonRestRequestListener {

    final private static String TAG = ProcessOrderRequest.class.getSimpleName();

    private Activity activity;
    private String loadingMessage;
    private ProcessOrderRequestListener callback;
    private Order order;


    /**
     * Used only for PayPal orders. When set, it is sent instead of paymentNonce.
     */
    @Nullable
    private String paymentToken;

    private boolean isPayPalOrder;
    /**
     * Both constructors set process and fulfill to true. They are sent as "process" and
     * "fulfill_digital_passes".
     */
    private boolean process;
    private boolean fulfill;
    private String paymentNonce;
    /**
     * Interface used to send the Request's success or failure feedback
     */
    public interface ProcessOrderRequestListener {
        void onProcessOrderRequestSuccess(Passes passes);
        void onProcessOrderRequestError(BMErrors errors);
    }

    /**
     * Constructor
     *
     * @param activity Activity
     * @param callback Interface with delegate functions
     */
    @Deprecated
    public ProcessOrderRequest(Activity activity, ProcessOrderRequestListener callback, String loadingMessage, Order order, @Nullable String paymentNonce, @Nullable String paymentToken,boolean isPayPalOrder) {
        this.activity = activity;
        this.callback = callback;
        this.loadingMessage = loadingMessage;
        this.order = order;
        this.paymentToken = paymentToken;
        this.isPayPalOrder = isPayPalOrder;
        this.process = true;
        this.fulfill = true;
        this.paymentNonce = paymentNonce;
    }

    /**
     * Constructor used when paying with the order's cards.
     *
     * @param activity Activity
     * @param callback Interface with delegate functions
     */
    @Deprecated
    public ProcessOrderRequest(Activity activity, ProcessOrderRequestListener callback,
                               String loadingMessage, Order order) {
        // Card payments: with isPayPalOrder false, the payment entries come from the order's
        // cards, and the token and nonce are unused.
        this.activity = activity;
        this.callback = callback;
        this.loadingMessage = loadingMessage;
        this.order = order;
        this.paymentToken = null;
        this.isPayPalOrder = false;
        this.process = true;
        this.fulfill = true;
        this.paymentNonce=null;
    }



    /**
     * Validation failures report through the callback synchronously, and no request is made. The
     * SDK check runs first, so an uninitialized SDK reports 100 even when the order is also null.
     */
    @Deprecated
    public void execute() {

        // Error out if the SDK hasn't been initialized yet
        if (!TallatoSDK.isInitialized())
        {
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));
            callback.onProcessOrderRequestError(errors);
        }
        // Error out if we have no order
        else if (order == null)
        {
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.ORDER_NOT_VALID, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.ORDER_NOT_VALID)));
            callback.onProcessOrderRequestError(errors);
        }
        else
        {
            // A JSONException while building the body reports 102. Because addApiRequest comes
            // after the body is built, a failed build is never registered.
            try {

                // This is a POST request to the orders endpoint
                String request_url = TallatoSDK.SDKUtility.getBaseApiUrl()+"/orders";

                // Setup the container which will hold the request body
                JSONObject request_body = new JSONObject();
                request_body.put("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
                request_body.put("trace_number", order.getTraceNumber());

                // Add the deliver on device parameter if destination is device
                if (order.getDestination().equals("device")) {
                    // The key is omitted for any other destination, not sent as false.
                    request_body.put("save_to_device", true);
                }

                JSONArray request_body_items_arr = new JSONArray();

                // One item per distinct product, with qty set to the count in the order. A product
                // added twice gives one item with qty 2, not two items.
                for (Product product : order.getDistinctProducts()) {
                    // For each product we add a JSONObject that specifies product and qty
                    JSONObject item_obj = new JSONObject();
                    // Product and quantity
                    item_obj.put("product_uuid", product.getUuid());
                    item_obj.put("qty", order.getQuantityForProduct(product));
                    // Setup create subscription flag - when true, it will subscribe the user to that
                    // product
                    if (order.getCreateSubscription()) {
                        // The order-wide flag marks every item. The key is absent when the flag is
                        // false.
                        item_obj.put("create_subscription", true);
                    }
                    // Attributes are only included if there are any
                    HashMap<String, String> attributes = product.getAttributes();
                    if ((attributes != null) && (attributes.size() > 0)) {
                        JSONArray json_attributes_arr = new JSONArray();
                        // Each map entry becomes a {key, value} object. The order follows HashMap
                        // iteration, not insertion.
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
                // Now we add the array that we built to the final request_body
                request_body.put("items", request_body_items_arr);


                // Add the "process" request elements
                request_body.put("process", process);
                request_body.put("fulfill_digital_passes", fulfill);

                JSONArray request_body_payments_arr = new JSONArray();

                // A PayPal order sends exactly one payment entry, and a stored token wins over the
                // nonce. If the nonce is also null, org.json drops the key and the entry is an
                // empty object.
                if (this.isPayPalOrder) {
                    JSONObject jsonNonce = new JSONObject();

                    if(paymentToken!=null){
                        jsonNonce.put("braintree_paypal_payment_method_token", paymentToken);
                        request_body_payments_arr.put(jsonNonce);
                    }else {
                        jsonNonce.put("braintree_payment_method_nonce",
                                paymentNonce);
                        request_body_payments_arr.put(jsonNonce);
                    }
                }
                else {
                    // Add one payment per distinct card, with the amount charged on that card
                    for (Card card : order.getDistinctCards()) {
                        // One entry per distinct card, charged with that card's share in cents.
                        // For example, 300 on one card and 200 on another give two entries.
                        JSONObject payment_obj = new JSONObject();
                        payment_obj.put("card_uuid", card.getUuid());
                        payment_obj.put("cvv2", card.getCvv());
                        payment_obj.put("amount", order.getAmountInCentsOnCard(card));
                        request_body_payments_arr.put(payment_obj);
                    }
                }
                // Now we add the array that we built to the final request_body
                request_body.put("payments", request_body_payments_arr);


                // Finally, we execute a POST request sending the JSONObject containing the order parameters
                TallatoSDK.addApiRequest(this);
                Log.d(TAG+".JsonRestRequest", "POST "+request_url);
                // The request is registered before posting. Both response handlers remove it, so
                // every completed request leaves the active list.
                mRequest = new JsonRestRequest(activity, loadingMessage, this, false).post(request_url, request_body);

            } catch (JSONException e) {
                e.printStackTrace();
                BMErrors errors = new BMErrors();
                errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
                callback.onProcessOrderRequestError(errors);
            }
        }
    }

    /**
     * @param response JsonResponse from our request
     */
    @Override
    public void onSuccessfulResponse(JsonResponse response) {
        // Request is complete, remove it from the list of active requests
        TallatoSDK.removeApiRequest(this);
        try {
            // Passes are saved without clearing the cache, so earlier passes stay. A parse or IO
            // failure reports 102 even though the server accepted the order.
            Passes passes_list = PassCacheDatabaseManager.getInstance(activity).parseJsonResponseAndSaveWithoutDBClear(response);
            callback.onProcessOrderRequestSuccess(passes_list);
        } catch (JSONException e) {
            e.printStackTrace();
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
            callback.onProcessOrderRequestError(errors);
        } catch (IOException e) {
            e.printStackTrace();
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
            callback.onProcessOrderRequestError(errors);
        }
    }

    /**
     * @param response JsonResponse from our request
     */
    @Override
    public void onErroneousResponse(JsonResponse response) {
        // Removed before anything else so the request is not left registered. When
        // handleSpecialErrors returns true, the SDK has dealt with the error and the listener gets
        // no callback.
        TallatoSDK.removeApiRequest(this);
        // Get the errors from the response and send them out
        BMErrors errors = new BMErrors(response);
        if (!TallatoSDK.SDKUtility.handleSpecialErrors(activity, errors)) {
            callback.onProcessOrderRequestError(errors);
        }
    }
}//end of ProcessOrder class
