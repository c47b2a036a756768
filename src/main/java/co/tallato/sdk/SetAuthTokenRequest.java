/*
 * Installs a caller-supplied auth token in the SDK and reports the outcome through
 * SetAuthTokenRequestListener, on the calling thread, with no network request made in execute.
 */
package co.tallato.sdk;

import android.app.Activity;

public class SetAuthTokenRequest extends ApiRequest {

	private static final String TAG = SetAuthTokenRequest.class.getSimpleName();
	private Activity mActivity;
	private SetAuthTokenRequestListener mCallback;
	private String mLoadingMessage;
	private String mAuthToken;

	public interface SetAuthTokenRequestListener {
		void onSetAuthTokenRequestSuccess();

		void onSetAuthTokenRequestError(BMErrors errors);
	}

	public SetAuthTokenRequest(Activity activity, SetAuthTokenRequestListener callback, String authToken) {
		mActivity = activity;
		mCallback = callback;
		mAuthToken = authToken;
	}

	/**
	 * Without initialization it only reports SDK_NOT_INITIALIZED. Otherwise any current session is
	 * logged out before the new token is stored, and the notification and tile databases are
	 * deleted before success is reported.
	 */
	public void execute() {
		if (!TallatoSDK.isInitialized()) {
			BMErrors errors = new BMErrors();
			errors.add(new BMError(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));
			mCallback.onSetAuthTokenRequestError(errors);
			return;
		} else {
			if (TallatoSDK.isLoggedIn()) {
				TallatoSDK.logout(mActivity);
			}
			TallatoSDK.SDKUtility.setAuthToken(mActivity, mAuthToken);
			NotificationsDatabaseManager.getInstance(mActivity, false).deleteDb();
			TilesDatabaseManager.getInstance(mActivity, false).deleteDb();

			mCallback.onSetAuthTokenRequestSuccess();
		}
	}
}
