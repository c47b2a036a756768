/*
 * Fetches the logged-in user's profile from "/users/self" using the OAuth token, and falls back to
 * the copy held by UserInfoDatabaseManager when there is no network. A successful response is
 * parsed and saved to the database, stored through SDKUtility.setUserInfo, then passed to the
 * listener, which also refreshes the cache used by the offline path. The request registers with
 * TallatoSDK before the HTTP call and removes itself in both response callbacks. The optional
 * overrideAlertOnErrors flag turns off error alerts for this request regardless of the SDK
 * setting.
 */
package co.tallato.sdk;

import android.app.Activity;
import android.util.Log;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import java.io.IOException;

import org.json.JSONException;

public final class GetUserInfoRequest extends ApiRequest implements JsonRestRequestListener {

    private final static String TAG = GetUserInfoRequest.class.getSimpleName();

    private Activity activity;
    private GetUserInfoRequestListener callback;
    private String loadingMessage;
    /**
     * When true, the request is built with alerts off; when false, the SDK-wide alert setting
     * applies.
     */
    private boolean overrideAlertOnErrors;

    public GetUserInfoRequest(Activity activity, GetUserInfoRequestListener callback, String loadingMessage) {
        this.activity = activity;
        this.callback = callback;
        this.loadingMessage = loadingMessage;
        // The three-argument form leaves alert behavior to the SDK setting.
        overrideAlertOnErrors = false;
    }

    public GetUserInfoRequest(Activity activity, GetUserInfoRequestListener callback, String loadingMessage, boolean overrideAlertOnErrors) {
        this.activity = activity;
        this.callback = callback;
        this.loadingMessage = loadingMessage;
        this.overrideAlertOnErrors = overrideAlertOnErrors;
    }

    public void execute() {

        if (!TallatoSDK.isInitialized()) {
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));
            callback.onGetUserInfoRequestError(errors);
            return;
        }

        if (ApiUtility.internetIsAvailable(activity)) {
            String request_url = TallatoSDK.SDKUtility.getBaseApiUrl() + "/users/self";
            // Only the OAuth token is sent; this request has no client-id branch.
            String request_params = "?oauth_token=" + TallatoSDK.SDKUtility.getAuthToken();

            TallatoSDK.addApiRequest(this);

	        Log.d(TAG + ".JsonRestRequest", "GET " + request_url);
	        // The ternary gives false when overriding and otherwise the value of
	        // getAlertOnErrors().
	        mRequest = new JsonRestRequest(activity, loadingMessage, this, (overrideAlertOnErrors) ? false : TallatoSDK.SDKUtility.getAlertOnErrors()).get(request_url + request_params);
        } else {
            // Offline, a cached user counts as success, so the listener cannot tell cached data
            // from fresh data.
            User userInfo = UserInfoDatabaseManager.getInstance(activity).getUserInfoFromDB();
            if (userInfo != null) {
                callback.onGetUserInfoRequestSuccess(userInfo);
            } else {
                BMErrors errors = new BMErrors();
                // With no cached user the offline path reports UNEXPECTED_ERROR rather than a
                // connectivity error.
                errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
                callback.onGetUserInfoRequestError(errors);
            }
        }

    }

    @Override
    public void onSuccessfulResponse(JsonResponse response) {
        TallatoSDK.removeApiRequest(this);
        try {
            // Parsing and saving happen in one call, so every successful fetch rewrites the cached
            // copy.
            User userInfo = UserInfoDatabaseManager.getInstance(activity).parseJsonResponseAndSave(response);
            // Stored in SDK state before the callback, so the listener can already read it from
            // there.
            TallatoSDK.SDKUtility.setUserInfo(userInfo);
            callback.onGetUserInfoRequestSuccess(userInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
            callback.onGetUserInfoRequestError(errors);
        } catch (IOException e) {
            e.printStackTrace();
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
            callback.onGetUserInfoRequestError(errors);
        }
    }

    @Override
    public void onErroneousResponse(JsonResponse response) {
        TallatoSDK.removeApiRequest(this);
        // The errors are built from the server response itself.
        BMErrors errors = new BMErrors(response);
        if (!TallatoSDK.SDKUtility.handleSpecialErrors(activity, errors)) {
            callback.onGetUserInfoRequestError(errors);
        }
    }

    public interface GetUserInfoRequestListener {
        void onGetUserInfoRequestSuccess(User userInfo);
        void onGetUserInfoRequestError(BMErrors errors);
    }

}
