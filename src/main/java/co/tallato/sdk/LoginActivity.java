/*
 * Gets an SDK auth token through a web login page shown in a WebView, then closes with a result
 * code for the caller. onCreate checks several conditions first. If a token is already stored, it
 * fetches user info and finishes. Otherwise it loads the login URL with device parameters and a
 * random state value. MyWebClient watches page loads: Facebook pages are swapped for the native
 * SimpleFacebook login, whose token is posted back to the login page. A final URL that carries a
 * matching state and an access_token stores the token. It also clears the notification and tile
 * databases, sends queued pass uses and requests user info. Every exit goes through
 * finishWithResult.
 */
package co.tallato.sdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import co.tallato.sdk.Api.ApiUtility;

import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.UUID;

import org.apache.http.util.EncodingUtils;

public class LoginActivity extends FragmentActivity implements GetUserInfoRequest.GetUserInfoRequestListener {
    private static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Values for mSignInProgress, which is saved under SAVED_PROGRESS in onSaveInstanceState and
     * read back in onCreate so it survives recreation.
     */
    private static final int STATE_DEFAULT = 0;
    private static final int STATE_SIGN_IN = 1;
    private static final int STATE_IN_PROGRESS = 2;
    /**
     * onActivityResult matches this request code to update mSignInProgress.
     */
    private static final int RC_SIGN_IN = 0;
    private static final int DIALOG_PLAY_SERVICES_ERROR = 0;
    private static final String SAVED_PROGRESS = "sign_in_progress";
    private ProgressDialog mDialog;
    private WebView mWebview;
    private LinearLayout container_layout;
    private SimpleFacebook mSimpleFacebook;
    /**
     * Login URL plus device query parameters, built once in onCreate; it is reloaded for Google
     * pages and is the base for posting Facebook or Google+ tokens.
     */
    private String fullUrl;
    /**
     * These resource ids are resolved by name with getIdentifier in onCreate, so the host app's
     * string resources supply the Facebook app id, namespace and dialog texts.
     */
    private int mFacebookAuthTokenId;
    private int mFacebookNamespaceId;
    private int mSignedInAsId;
    private int mPlayServicesErrorId;
    private int mCloseId;
    private String googlePlusToken;
    private String googlePlusName;
    /**
     * Permissions requested from Facebook; permissionsGranted also accepts PUBLIC_PROFILE in place
     * of USER_ABOUT_ME.
     */
    private Permission[] permissions = new Permission[]{
            Permission.USER_ABOUT_ME, Permission.EMAIL
    };
    private String googlePlusScopes = "oauth2:https://www.googleapis.com/auth/userinfo.email " +
            " https://www.googleapis.com/auth/userinfo.profile";
    private int mSignInError;
    private PendingIntent mSignInIntent;
    private int mSignInProgress;
    /**
     * Each failure path below shows the web view again and steps back in its history, or finishes
     * with NOT_AUTHENTICATED when there is no page to go back to.
     */
    private OnLoginListener onLoginListener = new OnLoginListener() {

        @Override
        public void onFail(String reason)
        {
            Log.e(TAG, "facebook sign in fail:" + reason);
            // onPageStarted hid the web view when Facebook login began, so it must be made visible
            // again here.
            mWebview.setVisibility(View.VISIBLE);
            if (mWebview.canGoBack())
                mWebview.goBack();
            else
                finishWithResult(TallatoSDK.ResponseCode.NOT_AUTHENTICATED);
        }

        @Override
        public void onException(Throwable throwable)
        {
            Log.e(TAG, "facebook sign in exception:" + throwable.getLocalizedMessage());
            mWebview.setVisibility(View.VISIBLE);
            if (mWebview.canGoBack())
                mWebview.goBack();
            else
                finishWithResult(TallatoSDK.ResponseCode.NOT_AUTHENTICATED);
        }

        @Override
        public void onLogin(String accessToken, List<Permission> acceptedPermissions, List<Permission> declinedPermissions)
        {
            if (permissionsGranted(acceptedPermissions)) {
                Log.i(TAG, "Logged in");
                mWebview.setVisibility(View.VISIBLE);
                // The Facebook token is sent to the login page with service=facebook so the page
                // can finish the exchange; the Facebook session is then logged out, and the dialog
                // stays up until onPageFinished dismisses it.
                mWebview.postUrl(fullUrl + "&service=facebook&service_access_token=" + accessToken + "&Allow=true", EncodingUtils.getBytes("", "BASE64"));
                mSimpleFacebook.logout(onLogoutListener);
                mDialog.show();
                getUserInfo();
            } else {
                // Without the required permissions, no token is posted and the user stays on the
                // login page.
                mWebview.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onCancel() {
            Log.e(TAG, "onCancel: ");
            mWebview.setVisibility(View.VISIBLE);
            if (mWebview.canGoBack())
                mWebview.goBack();
            else
                finishWithResult(TallatoSDK.ResponseCode.NOT_AUTHENTICATED);
        }

    };
    private OnLogoutListener onLogoutListener = new OnLogoutListener()
    {

        @Override
        public void onLogout()
        {
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without saved state, progress keeps its default of STATE_DEFAULT (0).
        if (savedInstanceState != null) {
            mSignInProgress = savedInstanceState.getInt(SAVED_PROGRESS, STATE_DEFAULT);
        }

        if (!TallatoSDK.isInitialized()) {
            finishWithResult(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED);
        } else {
            // The access time is stored before the network check, so it is recorded even when the
            // activity then finishes with NETWORK_NOT_AVAILABLE.
            Calendar mostRecentAccessTime = new GregorianCalendar();
            UserAccountDatabaseManager.getInstance(this).insertOrUpdateLastAccessTime(mostRecentAccessTime);

            // Finish immediately if there is no network
            if (!ApiUtility.internetIsAvailable(this)) {
                finishWithResult(TallatoSDK.ResponseCode.NETWORK_NOT_AVAILABLE);
            } else {

                // A stored non-empty token skips the web login entirely: getUserInfo starts its
                // background requests and the activity finishes at once with RESULT_OK.
                if (TallatoSDK.SDKUtility.getAuthToken() != null && !TallatoSDK.SDKUtility.getAuthToken().equals("")) {
                    //If the authentication token exists, there's no need to get it again.
                    getUserInfo();
                    finishWithResult(RESULT_OK);
                } else {
                    mFacebookAuthTokenId = getResources().getIdentifier("facebook_authtoken", "string", getPackageName());
                    mFacebookNamespaceId = getResources().getIdentifier("facebook_namespace", "string", getPackageName());
                    mSignedInAsId = getResources().getIdentifier("signed_in_as", "string", getPackageName());
                    mPlayServicesErrorId = getResources().getIdentifier("play_services_error", "string", getPackageName());
                    mCloseId = getResources().getIdentifier("close", "string", getPackageName());

                    // The web view layout is built in code.
                    mWebview = new WebView(this);
                    mWebview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    mWebview.setBackgroundColor(Color.WHITE);
                    // JavaScript is enabled for the login pages loaded in this view.
                    mWebview.getSettings().setJavaScriptEnabled(true);
                    container_layout = new LinearLayout(this);
                    container_layout.addView(mWebview);
                    setContentView(container_layout);

                    String loginURL = TallatoSDK.SDKUtility.getLoginUrl();
                    String appVersion = TallatoSDK.SDKUtility.getAppVersion();
                    String applicationInstanceId = IdentifiersDatabaseManager.getInstance(this).getAttribute("aii");
                    String osi = TallatoSDK.SDKUtility.getDeviceOsi();

                    String deviceModel = null;
                    String deviceOS = "android";
                    String deviceOSVersion = Build.VERSION.RELEASE;
                    String deviceTime = null;
                    // A random state is sent in the URL and handed to MyWebClient; onPageFinished
                    // accepts a token only from a URL that carries the same state.
                    String state = UUID.randomUUID().toString();
                    try {
                        // Only the model and time are URL-encoded, since they may hold spaces or
                        // other reserved characters; the other values are appended as they are.
                        deviceModel = java.net.URLEncoder.encode(android.os.Build.MODEL,"UTF-8");
                        deviceTime = java.net.URLEncoder.encode(ApiUtility.getSFromCalendar(new GregorianCalendar()), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        finishWithResult(TallatoSDK.ResponseCode.UNEXPECTED_ERROR);
                    }

                    // Parameters are joined with "&", so loginURL is expected to carry a query
                    // string already; the tail reads like
                    // "&device_os=android&device_os_version=<release>&device_time=<encoded
                    // time>&state=<uuid>".
                    fullUrl = loginURL + "&app_version=" + appVersion + "&aii=" + applicationInstanceId + "&osi=" + osi + "&device_model=" + deviceModel + "&device_os=" + deviceOS + "&device_os_version=" + deviceOSVersion + "&device_time=" + deviceTime + "&state=" + state;
                    mWebview.setWebViewClient(new MyWebClient(state));
                    mWebview.loadUrl(fullUrl);

                    // Shown while the first page loads; onPageFinished dismisses it.
                    mDialog = new ProgressDialog(this);
                    mDialog.setMessage("Loading");
                    mDialog.show();
                }
            }
        }
    }

    /**
     * Login to Facebook
     */
    private void loginToFacebook()
    {
        // mSimpleFacebook is bound in onResume; the configuration asks for permissions one at a
        // time rather than all at once.
        SimpleFacebookConfiguration configuration = new SimpleFacebookConfiguration.Builder()
                .setAppId(getResources().getString(mFacebookAuthTokenId))
                .setNamespace(getResources().getString(mFacebookNamespaceId))
                .setPermissions(permissions)
                .setAskForAllPermissionsAtOnce(false)
                .build();
        SimpleFacebook.setConfiguration(configuration);
        mSimpleFacebook.login(onLoginListener);
    }

    /**
     * Check if the permissions essential to the app to function were granted.
     */
    private boolean permissionsGranted(List<Permission> acceptedPermissions) {
        // Example: [PUBLIC_PROFILE, EMAIL] passes, [USER_ABOUT_ME] alone fails for lack of EMAIL,
        // and a null list fails.
        return acceptedPermissions != null
                && (acceptedPermissions.contains(Permission.USER_ABOUT_ME) || acceptedPermissions.contains(Permission.PUBLIC_PROFILE))
                && acceptedPermissions.contains(Permission.EMAIL);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Facebook instance is rebound to this activity on every resume; loginToFacebook and
        // onActivityResult use it.
        mSimpleFacebook = SimpleFacebook.getInstance(this);
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity with USER_CANCELLED instead of moving back through the web view
        // history.
        finishWithResult(TallatoSDK.ResponseCode.USER_CANCELLED);
    }

    /**
     * Sets the result to be returned by this activity and closes the activity.
     *
     * @param resultCode the resultCode to be returned by this activity
     */
    private void finishWithResult(int resultCode) {
        // The result is set before finish() so the calling activity receives it.
        setResult(resultCode);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to the Facebook helper first; for RC_SIGN_IN, RESULT_OK moves progress
        // to STATE_SIGN_IN and any other code resets it to STATE_DEFAULT.
        mSimpleFacebook.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RC_SIGN_IN:
                if (resultCode == RESULT_OK) {
                    mSignInProgress = STATE_SIGN_IN;

                } else {
                    mSignInProgress = STATE_DEFAULT;
                }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SAVED_PROGRESS, mSignInProgress);
    }

    /* Starts the stored sign-in intent, or shows the Play services error dialog if there is none. */
    private void resolveSignInError() {
        if (mSignInIntent != null) {
            try {
                // Progress is marked in progress before the intent starts; if sending fails it
                // falls back to STATE_SIGN_IN.
                mSignInProgress = STATE_IN_PROGRESS;
                startIntentSenderForResult(mSignInIntent.getIntentSender(),
                        RC_SIGN_IN, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                Log.i(TAG, "Sign in intent could not be sent: " +
                        e.getLocalizedMessage());
                mSignInProgress = STATE_SIGN_IN;

            }
        } else {
            showDialog(DIALOG_PLAY_SERVICES_ERROR);
        }
    }

    /* Creates a dialog for an error message */
    @Override
    protected Dialog onCreateDialog(int id) {
        // The same Play services error dialog is built whatever id is passed; pressing close logs
        // mSignInError and resets progress to STATE_DEFAULT.
        return new AlertDialog.Builder(this).setMessage(mPlayServicesErrorId).setPositiveButton(mCloseId, new DialogInterface.OnClickListener() {

            @Override
            public void onClick (DialogInterface dialogInterface, int i) {
                    Log.e(TAG, "Google Play services error could not be resolved: " + mSignInError);
                    mSignInProgress = STATE_DEFAULT;
            }
        }).create();
    }

    /* Posts the Google+ token to the login page once it is available. */
    private class GetAuthToken extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute () {
        }

        @Override
        protected void onProgressUpdate (Void...values){
        }

        @Override
        protected void onPostExecute (String result){
            // The background step only returns a fixed string, so the post happens on the main
            // thread here, and only when googlePlusToken is non-null.
            if (googlePlusToken != null){
                mWebview.setVisibility(View.VISIBLE);
                mWebview.postUrl(fullUrl + "&service=googleplus&service_access_token=" + googlePlusToken + "&Allow=true", EncodingUtils.getBytes("", "BASE64"));
            }
        }

        @Override
        protected String doInBackground (String...accountName){
            return "Executed";
        }
    }

    /**
     * The WebViewClient
     */
    private class MyWebClient extends WebViewClient {

        /**
         * The state value this client expects back in the URL that carries the access token.
         */
        String mStateParameter;

        public MyWebClient(String stateParameter) {
            mStateParameter = stateParameter;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // A plain substring test on the URL: any page whose address contains facebook.com is
            // replaced by a blank, hidden page and the native Facebook login.
            if (url.indexOf("facebook.com") > -1) {
                mWebview.setVisibility(View.GONE);
                mWebview.loadUrl("about:blank");
                loginToFacebook();
            }
            // With native Google sign-in enabled, Google pages reload the login page
            else if (TallatoSDK.SDKUtility.getGoogleNativeSigninEnabled() && url.indexOf("google.com") > -1) {
                // When native Google sign-in is on, any page whose URL contains google.com sends
                // the view back to the login URL.
                mWebview.loadUrl(fullUrl);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mDialog.dismiss();
            // Splitting on =, #, & and ? makes keys and values alternate; e.g.
            // "cb?state=abc#access_token=xyz&x=1" gives [cb, state, abc, access_token, xyz, x, 1],
            // so state is "abc" and the token "xyz". A later repeat of a key overwrites the
            // earlier value, and the length checks stop a trailing key from reading past the
            // array.
            String[] urlSplit = url.split("=|#|&|\\?");
            String authToken = "";
            String state = "";
            for (int i = 0; i < urlSplit.length; i++) {
                if (urlSplit[i].equals("state") && urlSplit.length > i + 1) {
                    state = urlSplit[i + 1];
                }
                if (urlSplit[i].equals("access_token") && urlSplit.length > i + 1) {
                    authToken = urlSplit[i + 1];
                }
            }
            // Any other page only dismisses the dialog and waits; a token is kept only when the
            // state matches and the token is non-empty.
            if (state.equals(mStateParameter) && authToken.length() > 0) {
                TallatoSDK.SDKUtility.setAuthToken(LoginActivity.this, authToken);
                // Once a new token is stored, the notification and tile databases are deleted.
                NotificationsDatabaseManager.getInstance(LoginActivity.this, false).deleteDb();
                TilesDatabaseManager.getInstance(LoginActivity.this, false).deleteDb();
                mDialog.dismiss();
                getUserInfo();
                finishWithResult(RESULT_OK);
            }
        }

        /**
         * A ssl certificate is considered invalid if any of the following
         * conditions are true:
         *
         * This certificate has passed its expiration date The issuer is unknown
         * One of the certificate's subject alternative name does not match the
         * host name The certificate has not been verified
         */
        @Override
        public void onReceivedSslError(final WebView view,
                                       final SslErrorHandler handler, SslError error) {

            // The dialog offers only Cancel, which calls handler.cancel() so the page with the
            // invalid certificate is not loaded.
            final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(LoginActivity.this);
            builder.setMessage(R.string.notification_error_ssl_cert_invalid);
            builder.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(
                                DialogInterface dialog,
                                int which) {
                            handler.cancel();
                        }
                    });
            final android.support.v7.app.AlertDialog dialog = builder.create();
            dialog.show();
        }

    }

    private void getUserInfo()
    {
        // Queued pass uses are always sent first. The user info request runs only when the SDK
        // reports a login with a non-empty token, and its result comes back through the two
        // listener methods below.
        SendBatchPassUsesRequest sendBatchPassUsesRequest = new SendBatchPassUsesRequest(LoginActivity.this);
        sendBatchPassUsesRequest.execute();

        if ( TallatoSDK.isLoggedIn() && !TextUtils.isEmpty( TallatoSDK.SDKUtility.getAuthToken() ) ) {
            GetUserInfoRequest getUserInfoRequest = new GetUserInfoRequest(LoginActivity.this, LoginActivity.this, null);
            getUserInfoRequest.execute();
        }
    }

    @Override
    public void onGetUserInfoRequestSuccess(User userInfo)
    {
        // The returned user is stored in the SDK for later use.
        TallatoSDK.SDKUtility.setUserInfo(userInfo);
    }

    @Override
    public void onGetUserInfoRequestError(BMErrors errors)
    {
        // Only the first error's message is logged.
        Log.e(TAG, "onGetUserInfoRequestError: " + errors.getErrors().get(0).getMessage());
    }

}
