/*
 * Asks the server to move one pass to the device or to the cloud and reports the outcome to a
 * listener. execute checks that the SDK is initialized, registers the request and sends a PUT
 * carrying the auth token. The JSON callbacks unregister it. They then either hand the response to
 * the pass cache, whose returned Passes go to the success callback, or turn it into BMErrors for
 * the error callback.
 */
package co.tallato.sdk;

import android.app.Activity;

import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class TransferPassRequest extends ApiRequest implements JsonRestRequestListener {
	public static final String DEVICE = "device";
	public static final String CLOUD = "cloud";

	private static final String TAG = TransferPassRequest.class.getSimpleName();

	private String destination;
	private String pass_uuid;
	private TransferPassRequestListener callback;
	private Activity activity;
	private String loadingMessage;

	public interface TransferPassRequestListener {
		public void onTransferPassRequestSuccess(Passes passes);
		public void onTransferPassRequestError(BMErrors bmErrors);
	}

	@Deprecated
	public TransferPassRequest(Activity activity,
        	TransferPassRequestListener callback, String loadingMessage,
        	String pass_uuid, String destination) {
		this.activity = activity;
		this.callback = callback;
		this.loadingMessage = loadingMessage;
		this.pass_uuid = pass_uuid;
		// Any destination other than DEVICE becomes CLOUD; a null destination throws
		// NullPointerException here.
		if(destination.equals(DEVICE))
		{
			this.destination = DEVICE;
		}
		else{
			this.destination = CLOUD;
		}

	}

	@Deprecated
	public void execute(){

		// Without initialization no request is sent, and the listener gets SDK_NOT_INITIALIZED at
		// once.
		if (!TallatoSDK.isInitialized()) {
			BMErrors bmErrors = new BMErrors();
			bmErrors.add(new BMError(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));
			callback.onTransferPassRequestError(bmErrors);
			return;
		}

		try {
			// Builds the base URL plus /passes/{pass_uuid}/locations/{device or cloud}.
			String request_url = TallatoSDK.SDKUtility.getBaseApiUrl()+"/passes/" +
								this.pass_uuid+"/locations/"+this.destination;

			JSONObject json_request_body_obj = new JSONObject();
			json_request_body_obj.put("oauth_token", TallatoSDK.SDKUtility.getAuthToken());

			// Registered before sending and removed again in both response callbacks.
			TallatoSDK.addApiRequest(this);

			mRequest = new JsonRestRequest(this.activity,
					this.loadingMessage,
					this,
					TallatoSDK.SDKUtility.getAlertOnErrors()).put(request_url, json_request_body_obj);
		} catch (JSONException e) {
			// A JSONException raised while building or sending the request reaches the listener as
			// UNEXPECTED_ERROR.
			e.printStackTrace();
			// notify UI about error
			BMErrors bmErrors = new BMErrors();
			bmErrors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
			callback.onTransferPassRequestError(bmErrors);
		}

	}

	/**
	 * Transfer request succeeded, let the listener modify the UI
	 * @param response
	 */
	@Override
	public void onSuccessfulResponse(JsonResponse response){

		// Unregisters first so the request is removed even when parsing below fails.
		TallatoSDK.removeApiRequest(this);

		try {
			// A JSONException or IOException from parsing or storing is reported as
			// UNEXPECTED_ERROR instead of success.
			Passes passes = PassCacheDatabaseManager.getInstance(this.activity)
														.parseJsonResponseAndSaveWithDBClear(response);

			this.callback.onTransferPassRequestSuccess(passes);

		} catch (JSONException e) {
			e.printStackTrace();
			// notify UI about error
			BMErrors bmErrors = new BMErrors();
			bmErrors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
			callback.onTransferPassRequestError(bmErrors);
		} catch (IOException e) {
			e.printStackTrace();
			// notify UI about error
			BMErrors bmErrors = new BMErrors();
			bmErrors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
			callback.onTransferPassRequestError(bmErrors);
		}
	}

	/**
	 * Transfer request failed, let the listener modify the UI
	 * @param errorResponse
	 */
	@Override
	public void onErroneousResponse(JsonResponse errorResponse){

		TallatoSDK.removeApiRequest(this);
        BMErrors bmErrors = new BMErrors(errorResponse);
        // The listener is told of the error only when the SDK's special-error handling did not
        // take it.
        if (!TallatoSDK.SDKUtility.handleSpecialErrors(this.activity, bmErrors)) {
            callback.onTransferPassRequestError(bmErrors);
        }
	}
}
