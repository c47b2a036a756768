/*
 * Fetches a product list from the products endpoint and hands the parsed products to a
 * GetProductsRequestListener. Each constructor sets one way to filter the query: by route id, by a
 * single key and value, by event uuid, or by an origin and destination map. execute builds the
 * query from whichever filter is set, adds the auth token or client id, and sends it through
 * JsonRestRequest. The reply comes back to onSuccessfulResponse or onErroneousResponse, which
 * deregister the request from the SDK and call the listener.
 */
package co.tallato.sdk;

import android.app.Activity;
import android.util.Log;

import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public final class GetProductsRequest extends ApiRequest implements JsonRestRequestListener
{
    //region Declaration
    private static final String TAG = GetProductsRequest.class.getSimpleName();
    private Activity activity;
    /**
     * Must be non-null, because every path calls it directly.
     */
    private GetProductsRequestListener callback;
    private String loadingMessage;
    private String route_id;
    private String event_uuid;
    private String key_name;
    private String key_value;
    /**
     * Holds "true", "false" or null, and is set only by the constructor that takes a Boolean.
     */
    private String primary_event;
    private HashMap<String, String> key_value_map;
    //endregion

    public interface GetProductsRequestListener
    {
        void onGetProductsRequestSuccess(ArrayList<Product> products);
        void onGetProductsRequestError(BMErrors errors);
    }

    //region Constructor
    public GetProductsRequest(Activity activity, GetProductsRequestListener callback, String loadingMessage, String route_id)
    {
        this.activity = activity;
        this.callback = callback;
        this.loadingMessage = loadingMessage;
        this.route_id = route_id;
        this.key_name = null;
        this.key_value = null;
    }

    public GetProductsRequest(Activity activity, GetProductsRequestListener callback, String loadingMessage, String key_name, String key_value){
        this.activity = activity;
        this.callback = callback;
        this.loadingMessage = loadingMessage;
        this.route_id = null;
        this.key_name = key_name;
        this.key_value = key_value;
    }
    /**
     * loadingMessage stays null here, and primary_event stays null too, so no primary_event
     * parameter is sent.
     */
    public GetProductsRequest(Activity activity, GetProductsRequestListener callback, String event_uuid)
    {
        this.activity = activity;
        this.callback = callback;
        this.event_uuid = event_uuid;
    }

    public GetProductsRequest(Activity activity, GetProductsRequestListener callback, String event_uuid, Boolean primary_event){
        this.activity = activity;
        this.callback = callback;
        this.event_uuid = event_uuid;
        // Only an explicit false gives "false"; both null and true give "true".
        if(primary_event!=null && primary_event == false)
            this.primary_event = "false";
        else
            this.primary_event = "true";

    }

    public GetProductsRequest(Activity activity, GetProductsRequestListener callback, String loadingMessage, HashMap<String, String> value_map){
        this.activity = activity;
        this.callback = callback;
        this.loadingMessage = loadingMessage;
        this.key_value_map = value_map;
    }
    //endregion

    //region Execute
	public void execute()
    {
		//region Error Handling
		if(!TallatoSDK.isInitialized())
        {
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED , TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));
            // The listener is called synchronously, and nothing is registered or sent.
            this.callback.onGetProductsRequestError(errors);
        }
        else
        {
            //region Build Up Url and Parameters
            String request_url = TallatoSDK.SDKUtility.getBaseApiUrl() + "/products";

            String request_params;

            // An empty token counts as missing, so the query falls back to client_id.
            if(TallatoSDK.SDKUtility.getAuthToken() != null && !TallatoSDK.SDKUtility.getAuthToken().equals(""))
                request_params = "?oauth_token=" + TallatoSDK.SDKUtility.getAuthToken();
            else
                request_params = "?client_id=" + TallatoSDK.SDKUtility.getClientId();

            //Use Key Value attributes
            if(this.key_name != null && this.key_value != null){
                // Only one filter is applied, tried in this order: key and value, route id, event
                // uuid, then the map. A request built with none of them sends only the credential
                // parameter.
                try{
                // if the attribute name is type use the name and value as is
                    if(this.key_name.equals("type")){
                        request_params += "&" + URLEncoder.encode(this.key_name, "UTF-8") + "=" + URLEncoder.encode(this.key_value, "UTF-8");
                    }else{ //else append the attribute form of the key name
                        // For example, key_name "color" with value "red" adds &attr_color=red.
                        request_params += "&attr_" + URLEncoder.encode(this.key_name, "UTF-8") + "=" + URLEncoder.encode(this.key_value, "UTF-8");
                    }
                }catch (UnsupportedEncodingException e) {
                    // An encoding failure is only logged, and request_params is left without this
                    // filter.
                    e.printStackTrace();
                }
            //Use Route Id
            }else if(this.route_id != null) {
                try {
                    request_params += "&route_id=" + URLEncoder.encode(this.route_id, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }else if(this.event_uuid != null){
                try {
                    // Put the event parameter first, then append the auth token or client id parameter again
                    request_params = "?event_uuid=" + URLEncoder.encode(this.event_uuid , "UTF-8") + "&" +  request_params.substring(1);
                    if(primary_event!=null && !primary_event.equals(""))
                        request_params += "&primary_event=" + primary_event;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }else if(this.key_value_map!=null){
                try {
                    // The map needs origin_id and destination_id; their values are URL-encoded and
                    // sent as attr_origin_id and attr_destination_id.
                    request_params+="&" + "attr_origin_id=" +URLEncoder.encode(key_value_map.get("origin_id") , "UTF-8")+
                            "&" + "attr_destination_id=" +URLEncoder.encode(key_value_map.get("destination_id") , "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            //endregion

			//region Send Request
			TallatoSDK.addApiRequest(this);
            // Only the path is logged, not request_params, which carries the credential.
            Log.d("flow", "GET " + request_url);
            // This object is the listener, so the reply comes back through the two callbacks
            // below.
            this.mRequest = new JsonRestRequest(activity, this.loadingMessage, this, TallatoSDK.SDKUtility.getAlertOnErrors()).get(request_url + request_params);
        	//endregion
        }
		//endregion
    }
    //endregion

    //region Callback
    
    /**
     * Success Response
     * @param response Response from API
     */
    @Override
    public void onSuccessfulResponse(JsonResponse response)
    {
        Log.d("response", response.toString());
        // Deregistering first means the SDK stops tracking this request whatever the parse
        // outcome.
        TallatoSDK.removeApiRequest(this);
        try {
            // Parse JsonResponse object to construct product list
            ArrayList<Product> products_list = Product.createListFromJson(response);
            this.callback.onGetProductsRequestSuccess(products_list);

        } catch (JSONException e) {
            e.printStackTrace();
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
            this.callback.onGetProductsRequestError(errors);
        } catch (IOException e) {
            e.printStackTrace();
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
            this.callback.onGetProductsRequestError(errors);
        }
    }

    @Override
    public void onErroneousResponse(JsonResponse response)
    {
        TallatoSDK.removeApiRequest(this);

        BMErrors errors = new BMErrors(response);
        // The listener hears of the errors only when handleSpecialErrors returns false.
        if(TallatoSDK.SDKUtility.handleSpecialErrors(activity, errors) == false)
            this.callback.onGetProductsRequestError(errors);

    }
    //endregion
}
