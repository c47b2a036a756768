/*
 * Sends edited address values to the server as a PUT to the addresses endpoint, keyed by the UUID
 * of the address being replaced, and reports the outcome through EditAddressRequestListener. The
 * constructor only stores the values; nothing is sent until execute runs. execute registers the
 * request with TallatoSDK just before sending, and both response callbacks deregister it before
 * doing anything else, so it is tracked only while a response is pending. Failures found before
 * sending, in parsing, or returned by the server all reach the listener's error method as
 * BMErrors, except server errors that handleSpecialErrors takes over.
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
 * Use this class to edit address.
 */

public class EditAddressRequest extends ApiRequest implements JsonRestRequestListener {
    /**
     * Each request registers itself with TallatoSDK while a response is pending and removes
     * itself when either response callback arrives.
     */
    private static final String TAG = EditAddressRequest.class.getSimpleName();

    private Activity activity;
    private EditAddressRequestListener callback;
    /**
     * Only its UUID is used, to build the target URL; none of its other values are sent.
     */
    private Address oldAddress;

    /**
     * New values for the address, each sent in the body under the key of the same name.
     */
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

    public EditAddressRequest(Activity activity, EditAddressRequestListener callback, Address oldAddress, String nickname, String address_1, String address_2,
                              String street_number, String street, String unit, String city, String territory, String postal_code, String country, String phone, String fax, String email, String url) {
        this.activity = activity;
        this.callback = callback;
        this.oldAddress = oldAddress;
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

    /* Make API call */
    public void execute() {
        // Without initialization the listener gets SDK_NOT_INITIALIZED before execute returns, and
        // nothing is registered or sent.
        if (!TallatoSDK.isInitialized()) {
            // TallatoSDK not initialized. Return error.
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));
            callback.EditAddressRequestError(errors);
        } else {
            try {
                // The UUID is appended after the trailing slash, giving base plus /addresses/ plus
                // the UUID, so oldAddress must be non-null here.
                String request_url = TallatoSDK.SDKUtility.getBaseApiUrl() + "/addresses/";
                String request_params = oldAddress.getUuid();
                JSONObject request_body = new JSONObject();

                // The auth token goes in the JSON body here, not in the query string as in the GET
                // requests.
                request_body.put("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
                // Android's JSONObject.put with a null value removes the key, so a null field is
                // left out of the body rather than sent as JSON null.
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

                // Registered only after the body is built, so a JSONException from the puts above
                // leaves nothing registered that would need removing.
                TallatoSDK.addApiRequest(this);

                // Sent as a PUT with an empty loading message; the handle is kept in mRequest.
                mRequest = new JsonRestRequest(activity, "", this, TallatoSDK.SDKUtility.getAlertOnErrors()).put(request_url + request_params, request_body);
            } catch (JSONException e) {
                e.printStackTrace();
                BMErrors errors = new BMErrors();
                errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
                callback.EditAddressRequestError(errors);
            }
        }
    }

    @Override
    public void onSuccessfulResponse(JsonResponse response) {
        // Deregistered first so that every path below, including the parse failures, still removes
        // it.
        TallatoSDK.removeApiRequest(this);

        try {
            JSONObject json_data_obj = response.getData();
            // A successful response without an address key is reported as UNEXPECTED_ERROR rather
            // than as success.
            if (json_data_obj.has("address")) {
                JSONObject json_address_obj = json_data_obj.getJSONObject("address");
                // The listener gets the Address built from the server's reply, not oldAddress or
                // the values that were sent.
                Address new_address = new Address(json_address_obj);

                callback.EditAddressRequestSuccess(new_address);
            } else {
                BMErrors errors = new BMErrors();
                errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
                callback.EditAddressRequestError(errors);
            }
        } catch (JSONException e) {
            // JSONException, for example when address is not an object, and IOException from
            // building the Address both end as a single UNEXPECTED_ERROR.
            e.printStackTrace();
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
            callback.EditAddressRequestError(errors);
        } catch (IOException e) {
            e.printStackTrace();
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
            callback.EditAddressRequestError(errors);
        }
    }

    @Override
    public void onErroneousResponse(JsonResponse response) {
        TallatoSDK.removeApiRequest(this);

        BMErrors errors = new BMErrors(response);
        // When handleSpecialErrors returns true it has dealt with the errors and the listener is
        // not called at all.
        if (!TallatoSDK.SDKUtility.handleSpecialErrors(activity, errors))
            callback.EditAddressRequestError(errors);
    }

    /**
     * Each response path in this class calls at most one of these two methods.
     */
    public interface EditAddressRequestListener {
        void EditAddressRequestSuccess(Address address);

        void EditAddressRequestError(BMErrors errors);
    }
}
