/*
 * Builds and sends an authenticated GET for the user's receipts, then turns the answer into a
 * Receipts object or a BMErrors list for a GetReceiptRequestListener. execute checks that the SDK
 * is initialized and assembles the URL from the base API URL, the auth token and optional paging
 * and sort parameters. It then registers the request with TallatoSDK and hands it to a
 * JsonRestRequest, with this object as that request's listener. The response handlers unregister
 * the request, then either parse receipts or report errors.
 */
package co.tallato.sdk;

import android.app.Activity;
import android.util.Log;

import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import java.io.IOException;

import org.json.JSONException;

/**
 * Sends one GET to the orders endpoint and reports through the listener. While the call is in
 * flight the request stays registered with TallatoSDK, and each response handler removes it.
 */
public final class GetReceiptRequest
        extends ApiRequest
        implements JsonRestRequestListener
{
    /**
     * Receives the outcome: a parsed Receipts on success, or a BMErrors list for an uninitialized
     * SDK, a parse failure or a server error the SDK did not handle itself.
     */
    public interface GetReceiptRequestListener
    {
        
        abstract void onGetReceiptRequestSuccess(Receipts receipts);
        abstract void onGetReceiptRequestError(BMErrors errors);
    }

    private static final String TAG = GetReceiptRequest.class.getSimpleName();

    private Activity activity;
    private GetReceiptRequestListener callback;
    private String loadingMessage;
    /**
     * Paging and sort values are sent only when both quantityToGet and pageNumberToSelectFrom are
     * above zero; otherwise order_by and sort_by are ignored.
     */
    private int quantityToGet;
    private int pageNumberToSelectFrom;
    private String order_by;
    private String sort_by;
    
    /**
     * Requests without paging: quantity and page are 0, so the paging and sort parameters are left
     * off the URL.
     */
    public GetReceiptRequest(Activity activity,
                             GetReceiptRequestListener callback,
                             String loadingMessage)
    {
        this(activity,callback,loadingMessage, 0,0,"DESC","time_purchased");
    }
    
    /**
     * Pages the results with the default sort values DESC and time_purchased; passing 0 for either
     * number drops paging altogether.
     */
    public GetReceiptRequest(Activity activity,
                              GetReceiptRequestListener callback,
                              String loadingMessage,
                              int quantityToGet,
                              int pageNumberToSelectFrom)
    {
        this(activity,callback,loadingMessage,quantityToGet,pageNumberToSelectFrom,"DESC","time_purchased");
    }
    
    public GetReceiptRequest(Activity activity,
                             GetReceiptRequestListener callback,
                             String loadingMessage,
                             int quantityToGet,
                             int pageNumberToSelectFrom,
                             String order_by,
                             String sort_by)
    {
        super();
        this.activity = activity;
        this.callback = callback;
        this.loadingMessage = loadingMessage;
        this.quantityToGet = quantityToGet;
        this.pageNumberToSelectFrom = pageNumberToSelectFrom;
        this.order_by = order_by;
        this.sort_by = sort_by;
    }
    
    /**
     * When the SDK is not initialized, the listener's error method runs synchronously inside this
     * call, and nothing is registered or sent.
     */
    public void execute()
    {
        //
        // Check if SDK has been initialized before calling this.
        //
        if(!TallatoSDK.isInitialized())
        {
            //
            // The error will be created.
            //
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED,
                                   TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));

            //
            // The error will be returned.
            //
            this.callback.onGetReceiptRequestError(errors);
        }
        else
        {
            //
            // Build the request URL.
            //
            String request_url = TallatoSDK.SDKUtility.getBaseApiUrl()
                                + "/orders";

            // The token always starts the query with '?', so the paging parameters can follow with
            // '&'. Example: 20 per page and page 2 give
            // ?oauth_token=<token>&per_page=20&page=2&order=DESC&sort_by=time_purchased.
            String request_params = "?"
                    + "oauth_token"
                    + "=" + TallatoSDK.SDKUtility.getAuthToken();
            // pagingParams stays empty unless both counts are positive. The log line below writes
            // the URL and these parameters but not request_params, so the token does not appear in
            // the log.
            String pagingParams = "";
            if(quantityToGet > 0  && pageNumberToSelectFrom > 0) {
                pagingParams = "&" + "per_page" + "=" + quantityToGet + "&" + "page" + "=" + pageNumberToSelectFrom + "&" +
                        "order" + "=" + order_by + "&" + "sort_by" + "=" + sort_by;
            }
            // Registered before the JsonRestRequest is built, so it is tracked while in flight;
            // both response handlers remove it again.
            TallatoSDK.addApiRequest(this);

            //
            // Log to the device.
            //
            Log.d(TAG + ".JsonRestRequest", "GET " + request_url + pagingParams);
            
            //
            // Send the request.
            //
            this.mRequest = new JsonRestRequest(this.activity,
                                                this.loadingMessage,
                                                this,
                                                TallatoSDK.SDKUtility.getAlertOnErrors()).get(request_url + request_params + pagingParams);
        }
    }

    /**
     * Unregisters first, so the request is removed even when parsing fails. A JSONException or
     * IOException while building Receipts from the response data is reported as a single
     * UNEXPECTED_ERROR instead of the success callback.
     */
    @Override
    public void onSuccessfulResponse(JsonResponse response)
    {
        //
        // Log to the device.
        //
        Log.d(TAG,"onSuccessfulResponse: " + response);

        //
        // Unregister the ApiRequest.
        //
        TallatoSDK.removeApiRequest(this);

        try
        {
            Receipts receipts = new Receipts(response.getData());
            this.callback.onGetReceiptRequestSuccess(receipts);
        }
        catch (JSONException e)
        {
            e.printStackTrace();

            //
            // Create the custom error.
            //
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR,
                                   TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));

            this.callback.onGetReceiptRequestError(errors);
        } catch (IOException e) {
            e.printStackTrace();

            //
            // Create the custom error.
            //
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR,
                    TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));

            this.callback.onGetReceiptRequestError(errors);
        }
    }

    /**
     * Builds BMErrors from the response and passes them to handleSpecialErrors with the activity.
     * When that returns true the SDK has dealt with the error and the listener is not called.
     */
    @Override
    public void onErroneousResponse(JsonResponse response)
    {
        //
        // Unregister the ApiRequest.
        //
        TallatoSDK.removeApiRequest(this);

        //
        // Parse the errors from the response.
        //
        BMErrors errors = new BMErrors(response);

        //
        // Only report errors the SDK didn't handle itself.
        //
        if(!TallatoSDK.SDKUtility.handleSpecialErrors(this.activity,errors))
        {
            this.callback.onGetReceiptRequestError(errors);
        }
    }

}
