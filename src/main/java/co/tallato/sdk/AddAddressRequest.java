/*
 * Posts a new address for the current user to the API at /addresses and reports the outcome
 * through an AddAddressRequestListener. execute checks that TallatoSDK is initialised and builds a
 * JSON body with the auth token and every address field. It then registers itself with TallatoSDK
 * and starts a JsonRestRequest with itself as listener. The request later calls
 * onSuccessfulResponse or onErroneousResponse; each unregisters the request first and turns the
 * response into an Address or a BMErrors for the caller.
 */
package co.tallato.sdk;

import android.app.Activity;

import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An API request class for adding a new address to the current User's account.
 */
public final class AddAddressRequest extends ApiRequest implements JsonRestRequestListener {
    
    private static final String TAG = AddAddressRequest.class.getSimpleName();

    /**
     * Each execute ends in one of these two calls, except when handleSpecialErrors consumes an
     * error response.
     */
    public interface AddAddressRequestListener {
        public void onAddAddressRequestSuccess(Address new_address);
        public void onAddAddressRequestError(BMErrors errors);
    }

    private Activity activity;
    private AddAddressRequestListener callback;
    /**
     * Passed to JsonRestRequest along with the activity while the call runs.
     */
    private String loadingMessage;  // Custom loading text passed to the request.

    // Address info
    private String nickname;
    private String address_1;
    private String address_2;
    private String street_number;
    private String street;
    private String unit;
    private String city;
    private String territory;
    private String postal_code;
    private String country;
    private String phone;
    private String fax;
    private String email;
    private String url;

    //<editor-fold desc="Constructors">

    public AddAddressRequest(Activity activity, AddAddressRequestListener callback, String loadingMessage, String nickname, String address_1, String address_2, String street_number, String street, String unit, String city, String territory, String postal_code, String country, String phone, String fax, String email, String url) {
        this.activity = activity;
        this.callback = callback;
        this.loadingMessage = loadingMessage;
        this.nickname = nickname;
        this.address_1 = address_1;
        this.address_2 = address_2;
        this.street_number = street_number;
        this.street = street;
        this.unit = unit;
        this.city = city;
        this.territory = territory;
        this.postal_code = postal_code;
        this.country = country;
        this.phone = phone;
        this.fax = fax;
        this.email = email;
        this.url = url;
    }

    //</editor-fold>

    //<editor-fold desc="ApiRequest implementations">

    /**
     * Executes the request.
     */
    public void execute() {
        // With the SDK not initialised, the error is reported at once, without registering the
        // request or sending anything.
        if (!TallatoSDK.isInitialized()) {
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));
            callback.onAddAddressRequestError(errors);
        } else {
            try {

                // Build URL
                String request_url = TallatoSDK.SDKUtility.getBaseApiUrl() + "/addresses";

                // Add params to request body
                JSONObject request_body = new JSONObject();

                // org.json drops a key whose value is null, so null address fields are left out of
                // the body rather than sent as null.
                request_body.put("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
                request_body.put("nickname", nickname);
                request_body.put("address_1", address_1);
                request_body.put("address_2", address_2);
                request_body.put("street_number", street_number);
                request_body.put("street", street);
                request_body.put("unit", unit);
                request_body.put("city", city);
                request_body.put("territory", territory);
                request_body.put("postal_code", postal_code);
                request_body.put("country", country);
                request_body.put("phone", phone);
                request_body.put("fax", fax);
                request_body.put("email", email);
                request_body.put("url", url);

                // Register the request with TallatoSDK.
                TallatoSDK.addApiRequest(this);

                // mRequest is inherited from ApiRequest; the response comes back through this
                // object's listener methods.
                mRequest = new JsonRestRequest(activity, loadingMessage, AddAddressRequest.this, TallatoSDK.SDKUtility.getAlertOnErrors()).post(request_url, request_body);
            } catch (JSONException e) {
                e.printStackTrace();
                // Unregistered here because no response will follow once building the body has
                // failed.
                TallatoSDK.removeApiRequest(this);
                BMErrors errors = new BMErrors();
                errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
                callback.onAddAddressRequestError(errors);
            }
        }
    }

    @Override
    public void onSuccessfulResponse(JsonResponse response) {

        // Unregister the request from TallatoSDK.
        TallatoSDK.removeApiRequest(this);

        try {

            // Process the json response and call the callback.
            JSONObject json_data_obj = response.getData();
            // A successful response without an "address" object is still reported as
            // UNEXPECTED_ERROR.
            if (json_data_obj.has("address")) {
                JSONObject json_address_obj = json_data_obj.getJSONObject("address");
                Address new_address = new Address(json_address_obj);
                callback.onAddAddressRequestSuccess(new_address);
            } else {
                BMErrors errors = new BMErrors();
                errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
                callback.onAddAddressRequestError(errors);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
            callback.onAddAddressRequestError(errors);
        } catch (IOException e) {
            e.printStackTrace();
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
            callback.onAddAddressRequestError(errors);
        }
    }

    @Override
    public void onErroneousResponse(JsonResponse response) {

        // Unregister the request from TallatoSDK.
        TallatoSDK.removeApiRequest(this);

        // Create BMErrors object and call the callback.
        BMErrors errors = new BMErrors(response);
        // When handleSpecialErrors returns true, the listener gets no call at all for this
        // request.
        if (!TallatoSDK.SDKUtility.handleSpecialErrors(activity, errors)) {
            callback.onAddAddressRequestError(errors);
        }
    }

    //</editor-fold>
}
