/*
 * Registers a payment card with the SDK backend. One of four constructors captures the card and a
 * billing choice. execute() builds a JSON body and posts it to the cards endpoint, and the
 * response comes back on one of the two JsonRestRequestListener methods. From just before posting
 * until a response callback runs, the request sits in TallatoSDK's request registry. Outcomes
 * reach the caller through AddCardRequestListener, not a return value or thrown exception, except
 * errors that handleSpecialErrors consumes.
 */
package co.tallato.sdk;

import android.app.Activity;

import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class AddCardRequest extends ApiRequest implements JsonRestRequestListener
{
    private static final String TAG = AddCardRequest.class.getSimpleName();

    /**
     * Handed to JsonRestRequest together with loadingMessage, and to handleSpecialErrors when an
     * error response comes back.
     */
    private Activity activity;
    private String loadingMessage;
    private ArrayList<String> mAcceptedCardTypes;
    private String nickname;
    private String full_name;
    private String card_number;
    private String expiration_month;
    private String expiration_year;
    private String cvv2;
    private String billing_nickname;
    /**
     * Billing takes one of three shapes, chosen by constructor: a saved address uuid, a full set
     * of billing_* fields, or only billing_postal_code. execute() tests them in that order.
     */
    private String address_uuid;
    private String billing_address_1;
    private String billing_address_2;
    private String billing_city;
    private String billing_territory;
    private String billing_postal_code;
    private String billing_country;
    private AddCardRequestListener callback;

    /**
     * Links the card to an existing saved Address by its uuid. address must be non-null because
     * getUuid() is called on it. If that uuid is null, execute() falls through to the later
     * billing branches.
     */
    public AddCardRequest(Activity activity, AddCardRequestListener cb, String loadingMessage,
                          ArrayList<String> acceptedCardTypes, String nickname, String full_name,
                          String card_number, String expiration_month, String expiration_year,
                          String cvv2, Address address)
    {
        this.activity = activity;
        this.callback = cb;
        this.loadingMessage = loadingMessage;
        this.mAcceptedCardTypes = acceptedCardTypes;
        this.nickname = nickname;
        this.full_name = full_name;
        this.card_number = card_number;
        this.expiration_month = expiration_month;
        this.expiration_year = expiration_year;
        this.cvv2 = cvv2;
        this.address_uuid = address.getUuid();
    }

    /**
     * Minimal form with no nickname or full_name. Those stay null, so execute() leaves them out,
     * and the only billing value sent is billing_postal_code.
     */
    public AddCardRequest(Activity activity, AddCardRequestListener cb, String loadingMessage,
            ArrayList<String> acceptedCardTypes, String card_number, String expiration_month,
            String expiration_year, String cvv2, String billing_postal_code)
    {
        this.activity = activity;
        this.callback = cb;
        this.loadingMessage = loadingMessage;
        this.mAcceptedCardTypes = acceptedCardTypes;
        this.card_number = card_number;
        this.expiration_month = expiration_month;
        this.expiration_year = expiration_year;
        this.cvv2 = cvv2;
        this.billing_postal_code = billing_postal_code;
    }

    /**
     * Same as the minimal form, but with a nickname.
     */
    public AddCardRequest(Activity activity, AddCardRequestListener cb, String loadingMessage,
                          ArrayList<String> acceptedCardTypes, String nickname,
                          String card_number, String expiration_month, String expiration_year,
                          String cvv2, String billing_postal_code)
    {
        this.activity = activity;
        this.callback = cb;
        this.loadingMessage = loadingMessage;
        this.mAcceptedCardTypes = acceptedCardTypes;
        this.nickname = nickname;
        this.card_number = card_number;
        this.expiration_month = expiration_month;
        this.expiration_year = expiration_year;
        this.cvv2 = cvv2;
        this.billing_postal_code = billing_postal_code;
    }

    /**
     * Full billing-address form. execute() sends the billing_* fields only when billing_address_1
     * is non-null; otherwise it sends billing_postal_code alone and the other billing values given
     * here are dropped.
     */
    public AddCardRequest(Activity activity, AddCardRequestListener cb, String loadingMessage,
                          ArrayList<String> acceptedCardTypes, String nickname, String full_name,
                          String card_number, String expiration_month, String expiration_year,
                          String cvv2, String billing_address_1, String billing_address_2,
                          String billing_city, String billing_territory, String billing_postal_code,
                          String billing_country, String billing_nickname)
    {
        this.activity = activity;
        this.callback = cb;
        this.loadingMessage = loadingMessage;
        this.mAcceptedCardTypes = acceptedCardTypes;
        this.nickname = nickname;
        this.full_name = full_name;
        this.card_number = card_number;
        this.expiration_month = expiration_month;
        this.expiration_year = expiration_year;
        this.cvv2 = cvv2;
        this.billing_address_1 = billing_address_1;
        this.billing_address_2 = billing_address_2;
        this.billing_city = billing_city;
        this.billing_territory = billing_territory;
        this.billing_postal_code = billing_postal_code;
        this.billing_country = billing_country;
        this.billing_nickname = billing_nickname;
    }

    /**
     * The result arrives later on onSuccessfulResponse or onErroneousResponse. The not-initialized
     * and body-building failures are reported to the callback synchronously, before execute()
     * returns.
     */
    @Deprecated
    public void execute()
    {
        // Check if SDK is initialized
        if (!TallatoSDK.isInitialized())
        {
            // No request is registered or sent on this path.
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));
            callback.onAddCardRequestError(errors);
        }
        else
        {
            try
            {
                String request_url = TallatoSDK.SDKUtility.getBaseApiUrl() + "/cards";
                JSONObject request_body = new JSONObject();
                
                // The auth token is sent as a body field under oauth_token.
                request_body.put("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
                
                // nickname and full_name are added only when set, while the card fields below are
                // always put; org.json drops a key whose value is null.
                if(nickname != null)
                    request_body.put("nickname", nickname);
                if(full_name != null)
                    request_body.put("full_name", full_name);
                request_body.put("card_number", card_number);
                request_body.put("expiration_month", expiration_month);
                request_body.put("expiration_year", expiration_year);
                request_body.put("cvv2", cvv2);

                // A saved address uuid wins, then a full billing address when billing_address_1 is
                // set, else just the postal code. For example, the Address constructor with a
                // non-null uuid sends address_uuid only, and billing_postal_code is never read.
                if (address_uuid != null)
                {
                    request_body.put("address_uuid", address_uuid);
                }
                else if (billing_address_1 != null)
                {
                    request_body.put("billing_address_1", billing_address_1);
                    request_body.put("billing_address_2", billing_address_2);
                    request_body.put("billing_city", billing_city);
                    request_body.put("billing_territory", billing_territory);
                    request_body.put("billing_postal_code", billing_postal_code);
                    request_body.put("billing_country", billing_country);
                    request_body.put("billing_nickname", billing_nickname);
                }
                else {
                    request_body.put("billing_postal_code", billing_postal_code);
                }

                // Registered before posting so the SDK tracks the request while it is in flight;
                // each response callback removes it again.
                TallatoSDK.addApiRequest(this);
                // mRequest is the field inherited from ApiRequest. JsonRestRequest gets the
                // loading message and the SDK-wide alert-on-errors flag, and calls back into this
                // object.
                mRequest = new JsonRestRequest(activity, this.loadingMessage, this, TallatoSDK.SDKUtility.getAlertOnErrors()).post(request_url, request_body);
            }
            catch(JSONException e)
            {
                // A JSONException here is reported to the listener as UNEXPECTED_ERROR instead of
                // propagating.
                e.printStackTrace();

                BMErrors errors = new BMErrors();
                errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
                callback.onAddCardRequestError(errors);
            }
        }
    }

    @Override
    public void onSuccessfulResponse(JsonResponse response)
    {
        // Unregistered first, so the request leaves the registry whatever the parse outcome.
        TallatoSDK.removeApiRequest(this);
        
        try
        {
            JSONObject json_data_obj = response.getData();

            // A success response with no card object is still treated as a failure and reported as
            // UNEXPECTED_ERROR.
            if (json_data_obj.has("card"))
            {
                JSONObject json_card_obj = json_data_obj.getJSONObject("card");
                // Card reads its own fields from the card object; its JSON or IO failures land in
                // the catches below.
                Card new_card = new Card(json_card_obj);

                callback.onAddCardRequestSuccess(new_card);
            }
            else // Could not parse response data
            {
                BMErrors errors = new BMErrors();
                errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR,
                        TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));

                callback.onAddCardRequestError(errors);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();

            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
            callback.onAddCardRequestError(errors);
        }
        catch (IOException e)
        {
            e.printStackTrace();

            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
            callback.onAddCardRequestError(errors);
        }
    }

    @Override
    public void onErroneousResponse(JsonResponse response) {
        TallatoSDK.removeApiRequest(this);
        
        // Each server error entry becomes a BMError through BMErrors' JsonResponse constructor.
        BMErrors errors = new BMErrors(response);
        
        // handleSpecialErrors gets the first look. When it returns true, the listener is never
        // called for this response, so callers cannot count on always getting a callback.
        if (!TallatoSDK.SDKUtility.handleSpecialErrors(activity, errors))
        	callback.onAddCardRequestError(errors);
    }

    /**
     * Each execute() ends in exactly one of these calls, unless handleSpecialErrors consumes the
     * error.
     */
    public interface AddCardRequestListener
    {
    	void onAddCardRequestSuccess(Card newCard);
    	void onAddCardRequestError(BMErrors errors);
    }
}
