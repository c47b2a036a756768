/*
 * Reports the installed app's version and device details to the API as a PUT on the current
 * installation's record. execute checks connectivity and then login, and reports either failure at
 * once through the listener. Otherwise it builds a JSON body and starts a JsonRestRequest with
 * this object as its listener. The server's answer comes back through onSuccessfulResponse or
 * onErroneousResponse, which pass it on to the UpdateAppInfoRequestListener given at construction.
 */
package co.tallato.sdk;

import android.content.Context;
import android.os.Build;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateAppInfoRequest extends ApiRequest implements JsonRestRequestListener
{
    private static final String TAG = UpdateAppInfoRequest.class.getSimpleName();

    private String app_version;
    private UpdateAppInfoRequestListener callback;
    private Context context;

    /**
     * All three values are kept for execute, where the context is also used to reach the
     * identifier stores and to build the REST request.
     */
    public UpdateAppInfoRequest(Context context, UpdateAppInfoRequestListener callback, String app_version)
    {
        this.context = context;
        this.callback = callback;
        this.app_version = app_version;
    }

    public void execute()
    {
        // With no connection, no request is made and the listener's failure method is called at
        // once, on the caller's thread, with a single error.
        if (!ApiUtility.internetIsAvailable(context))
        {
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.NETWORK_NOT_AVAILABLE, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));
            this.callback.onUpdateAppInfoRequestFailure(errors);
        }
        else if ( !TallatoSDK.isLoggedIn() )
        {
            // A logged-out session also fails at once, before any body is built, since the body
            // carries the current auth token.
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.NOT_AUTHENTICATED, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));
            this.callback.onUpdateAppInfoRequestFailure(errors);
        }
        else
        {
            try
            {
                String request_url = TallatoSDK.SDKUtility.getBaseApiUrl() + "/device_app_installations/self";

                JSONObject request_body = new JSONObject();

                request_body.put("oauth_token",     TallatoSDK.SDKUtility.getAuthToken());
                request_body.put("app_version",     this.app_version);
                // The stored "aii" attribute and the device identifier go in as returned, while
                // the model and the time below are URL-encoded inside their JSON string values.
                request_body.put("aii",             IdentifiersDatabaseManager.getInstance(this.context).getAttribute("aii") );
                request_body.put("osi",             TallatoUDID.getInstance(this.context).getUDID() );
                request_body.put("device_model",    URLEncoder.encode( Build.MODEL, "UTF-8") );
                request_body.put("device_os",       "android");
                request_body.put("device_os_version", "" + Build.VERSION.RELEASE);
                // The time comes from a fresh calendar when the body is built, so it reflects when
                // execute ran, not when this object was constructed.
                request_body.put("device_time",     URLEncoder.encode( ApiUtility.getSFromCalendar(new GregorianCalendar()), "UTF-8"));

                // The started request is kept in the inherited mRequest field.
                this.mRequest = new JsonRestRequest(this.context, this, true).put(request_url, request_body);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                e.printStackTrace();
                // JSON and encoding failures end the same way: one unexpected-error entry sent
                // through the listener's failure method.
                BMErrors errors = new BMErrors();
                errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
                this.callback.onUpdateAppInfoRequestFailure(errors);
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
                BMErrors errors = new BMErrors();
                errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
                this.callback.onUpdateAppInfoRequestFailure(errors);
            }
        }
    }

    @Override
    public void onSuccessfulResponse(JsonResponse response)
    {
        this.callback.onUpdateAppInfoRequestSuccess();
    }

    @Override
    public void onErroneousResponse(JsonResponse response)
    {
        // Server errors are first offered to the SDK's shared handler, and the listener hears
        // about them only when that handler returns false.
        BMErrors errors = new BMErrors(response);
        if ( !TallatoSDK.SDKUtility.handleSpecialErrors(this.context, errors) )
        {
            this.callback.onUpdateAppInfoRequestFailure(errors);
        }
    }

    /**
     * Receives the outcome: success carries no data, and failure carries the BMErrors built above
     * or parsed from the response.
     */
    interface UpdateAppInfoRequestListener
    {
        public void onUpdateAppInfoRequestSuccess();
        public void onUpdateAppInfoRequestFailure(BMErrors errors);
    }
}
