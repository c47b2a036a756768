/*
 * Files a support ticket. execute() nests subject, body, requester and tags into a ticket JSON
 * object and posts it to a fixed endpoint rather than the SDK base API URL. It follows the
 * lifecycle of the other SDK requests: a not-initialized SDK is reported to the callback at once,
 * and the request is registered with TallatoSDK before posting and removed in each response
 * callback. A successful response is wrapped whole in a Zendesk object; errors go straight to the
 * listener.
 */
package co.tallato.sdk;

import android.app.Activity;

import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AddZendeskRequest extends ApiRequest implements JsonRestRequestListener
{
    private static final String TAG = AddZendeskRequest.class.getSimpleName();

    private Activity activity;
    private String loadingMessage;
    private String subject;
    private String description;
    private String name;
    private String company_username;
    private String company_pass;
    private String email;
    /**
     * Holds an ApplicationName constant, not a display label; it selects the tag array in
     * makeTagJsonArray.
     */
    private int applicationName;
    private AddZendeskRequestListener callback;

    public AddZendeskRequest(Activity activity, AddZendeskRequestListener cb, String loadingMessage,
            String subject, String message, String name, String email, String company_username,
            String company_pass, int application)
    {
        this.activity = activity;
        this.callback = cb;
        this.loadingMessage = loadingMessage;
        this.subject = subject;
        this.description = message;
        this.name = name;
        this.email = email;
        this.company_username = company_username;
        this.company_pass = company_pass;
        this.applicationName = application;
    }

    public void execute()
    {
        // Check if SDK is initialized
        if (!TallatoSDK.isInitialized())
        {
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));
            callback.onAddZendeskRequestError(errors);
        }
        else
        {
            try
            {
                // Fixed endpoint, independent of TallatoSDK's base API URL; unlike the card
                // request, this body carries no SDK auth token.
                String request_url = "https://support.example/api/v2/tickets.json";
                JSONObject request_body = new JSONObject();
                // Resulting shape is {ticket: {subject, comment: {body}, requester: {name, email},
                // tags: [...]}}.
                JSONObject ticket = new JSONObject();
                JSONObject comment = new JSONObject();
                JSONObject requester = new JSONObject();
                ticket.put("subject", subject);
                comment.put("body", description);
                ticket.put("comment", comment);
                requester.put("name", name);
                requester.put("email", email);
                ticket.put("requester",requester);
                ticket.put("tags",makeTagJsonArray(applicationName));
                request_body.put("ticket", ticket);
                
                // Registered before posting; both response callbacks remove it.
                TallatoSDK.addApiRequest(this);
                mRequest = new JsonRestRequest(activity, this.loadingMessage, this, TallatoSDK.SDKUtility.getAlertOnErrors()).post(request_url, request_body);
            }
            catch(JSONException e)
            {
                e.printStackTrace();

                BMErrors errors = new BMErrors();
                errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
                callback.onAddZendeskRequestError(errors);
            }
        }
    }
    
    /**
     * Tags always start with "android"; the second tag depends on the app constant. Any value
     * other than the two ApplicationName constants, such as 2, gets the fallback tag.
     */
    private JSONArray makeTagJsonArray(int app_name) throws JSONException
    {
        JSONArray array;
        switch(app_name)
        {
            case ApplicationName.CAPITAL_METRO:
            {
                array = new JSONArray("[\"android\", \"cmta_app\"]");
                break;
            }
            case ApplicationName.WATERWAY:
            {
                array = new JSONArray("[\"android\", \"nyw_app\"]");
                break;
            }
            default:
            {
                array = new JSONArray("[\"android\", \"app was not selected\"]");
                break;
            }
        }
        return array;
    }
    
    @Override
    public void onSuccessfulResponse(JsonResponse json_response) {
        TallatoSDK.removeApiRequest(this);
        // Uses getRawData() instead of getData(), so Zendesk receives the whole response object.
        JSONObject response = json_response.getRawData();
        try
        {
            Zendesk zendeskResponse = new Zendesk(response);
            callback.onAddZendeskRequestSuccess(zendeskResponse);
        }
        catch (JSONException e)
        {
            e.printStackTrace();

            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
            callback.onAddZendeskRequestError(errors);
        }
    }

    /**
     * Unlike the card request, errors skip handleSpecialErrors and always reach the listener.
     */
    @Override
    public void onErroneousResponse(JsonResponse response) {
        TallatoSDK.removeApiRequest(this);
        BMErrors errors = new BMErrors(response);
        callback.onAddZendeskRequestError(errors);
    }

    public interface AddZendeskRequestListener
    {
        void onAddZendeskRequestSuccess(Zendesk zen);
        void onAddZendeskRequestError(BMErrors errors);
    }
    
    /**
     * Int codes that makeTagJsonArray switches on.
     */
    public static class ApplicationName
    {
        public static final int CAPITAL_METRO = 0;
        public static final int WATERWAY = 1;
    }
}
