/*
 * Runs the SDK's sign-in flow. After checking SDK initialization and connectivity, it loads a
 * login page in a WebView, with app and device parameters and a random state value. When that page
 * moves to a Facebook or Google URL, the activity runs that provider's native sign-in and posts
 * the provider token back to the login URL. MyWebClient checks each finished page for a matching
 * state and an access_token; on a match it stores the token, clears the notification and tile
 * databases, requests user info and finishes with RESULT_OK. fullUrl and mWebview are set only in
 * the branch of onCreate that builds the WebView, and the later callbacks depend on them. Every
 * exit goes through finishWithResult.
 */
package co.tallato;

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
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.GetUserInfoRequest;
import co.tallato.sdk.IdentifiersDatabaseManager;
import co.tallato.sdk.NotificationsDatabaseManager;
import co.tallato.sdk.SendBatchPassUsesRequest;
import co.tallato.sdk.TilesDatabaseManager;
import co.tallato.sdk.User;
import co.tallato.sdk.UserAccountDatabaseManager;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.UUID;

import org.apache.http.util.EncodingUtils;

/**
 * The {@link SignInActivity} launches a webpage login dialog under the hood.
 */
public class SignInActivity extends FragmentActivity implements
        GetUserInfoRequest.GetUserInfoRequestListener, GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = SignInActivity.class.getSimpleName();
    /**
     * Id handed to showDialog; onCreateDialog ignores the id and always builds the Play services
     * error dialog.
     */
    static final private int DIALOG_PLAY_SERVICES_ERROR = 0;
    private WebView mWebview;
    /**
     * Login URL plus query parameters, built once in onCreate. The Facebook and Google paths
     * append service, service_access_token and Allow=true to it and post the result.
     */
    private String fullUrl;
    private ProgressDialog mDialog;
    private LinearLayout container_layout;
    private String googlePlusToken;
    private String googlePlusName;
    private String googlePlusScopes = "oauth2:https://www.googleapis.com/auth/userinfo.email  https://www.googleapis.com/auth/userinfo.profile";
    /**
     * Bundle key under which mSignInProgress survives activity recreation.
     */
    private static final String SAVED_PROGRESS = "sign_in_progress";

    /**
     * Request code for the Google sign-in activity, matched in onActivityResult.
     */
    private static final int RC_SIGN_IN = 0;

    /**
     * Values of mSignInProgress: default, sign-in result received, resolution intent in progress.
     */
    private static final int STATE_DEFAULT = 0;
    private static final int STATE_SIGN_IN = 1;
    private static final int STATE_IN_PROGRESS = 2;
    private int mSignInError;
    private PendingIntent mSignInIntent;
    private int mSignInProgress;
    private GoogleApiClient mGoogleApiClient;
    private SimpleFacebook mSimpleFacebook;
    /**
     * Resource ids looked up by name in onCreate, so the host app supplies these strings;
     * getIdentifier yields 0 for a name it cannot find.
     */
    private int mFacebookAuthTokenId;
    private int mFacebookNamespaceId;
    private int mSignedInAsId;
    private int mPlayServicesErrorId;
    private int mCloseId;

    /**
     * Permissions requested from Facebook. permissionsGranted accepts a login only with EMAIL and
     * either USER_ABOUT_ME or PUBLIC_PROFILE.
     */
    private Permission[] permissions = new Permission[] {
            Permission.USER_ABOUT_ME,
            Permission.EMAIL
    };

    /**
     * Receives the outcome of the native Facebook login that loginToFacebook starts while the
     * WebView is hidden. Every branch makes the WebView visible again.
     */
    private OnLoginListener onLoginListener = new OnLoginListener() {

        @Override
        public void onException(Throwable throwable) {
            Log.e(TAG, "facebook sign in exception:" + throwable.getLocalizedMessage());

            // onPageStarted hid the WebView when it saw the Facebook URL, so it is shown again
            // before going back.
            mWebview.setVisibility(View.VISIBLE);

            // A failure returns to the previous login page when there is history, otherwise the
            // activity finishes with NOT_AUTHENTICATED.
            if (mWebview.canGoBack()) {
                mWebview.goBack();
            } else {
                finishWithResult(TallatoSDK.ResponseCode.NOT_AUTHENTICATED);
            }
        }

        // A failure is handled the same way as an exception: back to the previous page, or finish
        // with NOT_AUTHENTICATED when there is no history.
        @Override
        public void onFail(String reason) {
            Log.e(TAG, "facebook sign in fail:" + reason);

            mWebview.setVisibility(View.VISIBLE);

            if (mWebview.canGoBack()) {
                mWebview.goBack();
            } else {
                finishWithResult(TallatoSDK.ResponseCode.NOT_AUTHENTICATED);
            }
        }

        @Override
        public void onLogin(String accessToken, java.util.List<Permission> acceptedPermissions, java.util.List<Permission> declinedPermissions) {

            if (permissionsGranted(acceptedPermissions)) {
                Log.i(TAG, "Logged in");

                mWebview.setVisibility(View.VISIBLE);
                // Sends the Facebook token to the login service with an empty body. The page the
                // server returns goes through MyWebClient.onPageFinished, which looks for the
                // state and access_token there.
                mWebview.postUrl(fullUrl + "&service=facebook&service_access_token=" + accessToken + "&Allow=true", EncodingUtils.getBytes("", "BASE64"));

                // The Facebook session is dropped once its token has been handed over; the logout
                // listener does nothing.
                mSimpleFacebook.logout(onLogoutListener);
                // Dismissed in onPageFinished when the posted page finishes loading.
                mDialog.show();

                // getUserInfo always sends the batch pass uses. It requests user info only if the
                // SDK already reports a logged-in user with a token.
                getUserInfo();
            } else {
                // With permissions declined, the WebView shows the about:blank page loaded in
                // onPageStarted, and the activity stays open.
                mWebview.setVisibility(View.VISIBLE);
            }

        }

        // Cancelling the Facebook dialog gets the same recovery as a failure.
        @Override
        public void onCancel() {

            Log.e(TAG, "onCancel: ");

            mWebview.setVisibility(View.VISIBLE);

            if (mWebview.canGoBack()) {
                mWebview.goBack();
            } else {
                finishWithResult(TallatoSDK.ResponseCode.NOT_AUTHENTICATED);
            }
        }
    };

    private OnLogoutListener onLogoutListener =  new OnLogoutListener() {

        @Override
        public void onLogout() {
            // Do nothing
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Asks for an ID token for the server client id. handleSignInResult posts that ID token as
        // service_access_token.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.server_client_id))
                .requestEmail()
                .build();

        // Build GoogleApiClient with access to basic profile
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // Restores the Google sign-in state saved in onSaveInstanceState.
        if (savedInstanceState != null) {
            mSignInProgress = savedInstanceState.getInt(SAVED_PROGRESS, STATE_DEFAULT);
        }

        // The SDK must be initialized before anything else runs. The access time is recorded
        // before the connectivity check, so it is updated even when the activity then finishes
        // with NETWORK_NOT_AVAILABLE.
        if (!TallatoSDK.isInitialized()) {

            // Finishing here happens before any content view is set.
            finishWithResult(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED);
        } else {
            //////////////////////////////////////////////////////////////////////////
            // Update the last recorded access time.
            //////////////////////////////////////////////////////////////////////////
            UserAccountDatabaseManager.getInstance(SignInActivity.this).insertOrUpdateLastAccessTime(new GregorianCalendar());

            if (!ApiUtility.internetIsAvailable(this)) {

                finishWithResult(TallatoSDK.ResponseCode.NETWORK_NOT_AVAILABLE);

            } else if (TallatoSDK.SDKUtility.getAuthToken() != null && !TallatoSDK.SDKUtility.getAuthToken().equals("")) {
                //////////////////////////////////////////////////////////////////////////
                // Already signed in: refresh the user info and report success.
                //////////////////////////////////////////////////////////////////////////

                getUserInfo();

                // The activity finishes without waiting for any result from getUserInfo.
                finishWithResult(RESULT_OK);
            } else {

                // Each id becomes 0 if the host app has no string of that name, and the later
                // getString on it would then fail.
                mFacebookAuthTokenId = getResources().getIdentifier("facebook_authtoken", "string", getPackageName());
                mFacebookNamespaceId = getResources().getIdentifier("facebook_namespace", "string", getPackageName());
                mSignedInAsId = getResources().getIdentifier("signed_in_as", "string", getPackageName());
                mPlayServicesErrorId = getResources().getIdentifier("play_services_error", "string", getPackageName());
                mCloseId = getResources().getIdentifier("close", "string", getPackageName());

                mWebview = new WebView(this);
                mWebview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                mWebview.setBackgroundColor(Color.WHITE);
                // The login page is loaded with JavaScript enabled.
                mWebview.getSettings().setJavaScriptEnabled(true);

                container_layout = new LinearLayout(this);
                container_layout.addView(mWebview);
                setContentView(container_layout);

                String loginURL = TallatoSDK.SDKUtility.getLoginUrl();
                String appVersion = TallatoSDK.SDKUtility.getAppVersion();
                // Device identifier kept in the identifiers database under the attribute name aii.
                String aii = IdentifiersDatabaseManager.getInstance(this).getAttribute("aii");
                String deviceIdentifier = TallatoSDK.SDKUtility.getDeviceOsi();

                String deviceModel = null;
                String deviceOS = "android";
                String deviceOSVersion = android.os.Build.VERSION.RELEASE;
                // Set only by the URL encoding below; they stay null if that fails.
                String deviceTime = null;
                // A fresh random value for each launch. onPageFinished accepts a token only from a
                // URL that carries this same state back.
                String state = UUID.randomUUID().toString();

                // Only the model and the time are URL-encoded; the other values are appended as
                // they are.
                try {
                    deviceModel = URLEncoder.encode(android.os.Build.MODEL, "UTF-8");
                    deviceTime = URLEncoder.encode(ApiUtility.getSFromCalendar(new GregorianCalendar()), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // UTF-8 is a charset every Java platform must support, so this branch is not
                    // expected to run.
                    finishWithResult(TallatoSDK.ResponseCode.UNEXPECTED_ERROR);
                }

                // Every parameter, the first included, is joined with '&', so the login URL must
                // already hold a query. For example, login?c=1 becomes
                // login?c=1&app_version=2.0&aii=…&state=<uuid>.
                fullUrl =
                        loginURL +
                        "&app_version=" + appVersion +
                        "&aii=" + aii +
                        "&osi=" + deviceIdentifier +
                        "&device_model=" + deviceModel +
                        "&device_os=" + deviceOS +
                        "&device_os_version=" + deviceOSVersion +
                        "&device_time=" + deviceTime +
                        "&state=" + state;

                // The client keeps this launch's state so it can check the redirect.
                mWebview.setWebViewClient(new MyWebClient(state));

                mWebview.loadUrl(fullUrl);

                // The first page load dismisses this dialog in onPageFinished.
                mDialog = new ProgressDialog(this);
                mDialog.setMessage("Loading");
                mDialog.show();
            }
        }
    }
    /**
     * Required by enableAutoManage; connection failures are ignored.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    private void loginToFacebook() {
        // The configuration is set globally before each login, using the app id and namespace
        // found in onCreate. Permissions are asked for one at a time rather than all together.
        SimpleFacebookConfiguration configuration = new SimpleFacebookConfiguration.Builder()
                .setAppId(getResources().getString(mFacebookAuthTokenId))
                .setNamespace(getResources().getString(mFacebookNamespaceId))
                .setPermissions(permissions)
                .setAskForAllPermissionsAtOnce(false)
                .build();
        SimpleFacebook.setConfiguration(configuration);

        // mSimpleFacebook is the instance fetched in onResume or onActivityResult.
        mSimpleFacebook.login(onLoginListener);
    }

    private boolean permissionsGranted(List<Permission> acceptedPermissions) {
        // A null list gives false. For example, [PUBLIC_PROFILE, EMAIL] gives true, while
        // [USER_ABOUT_ME] alone gives false because EMAIL is missing.
        return acceptedPermissions != null &&
                (acceptedPermissions.contains(Permission.USER_ABOUT_ME) || acceptedPermissions.contains(Permission.PUBLIC_PROFILE)) &&
                acceptedPermissions.contains(Permission.EMAIL);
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

        // The instance is fetched again on every resume because it is bound to this activity.
        mSimpleFacebook = SimpleFacebook.getInstance(this);
    }

    @Override
    public void onBackPressed() {
        // Back ends the whole flow with USER_CANCELLED, even when the WebView has history.
        finishWithResult(TallatoSDK.ResponseCode.USER_CANCELLED);
    }

    /**
     * Sets the given result code and finishes the activity.
     *
     * @param tallato_result_code the result code returned to the caller
     */
    private void finishWithResult(int tallato_result_code) {
        // The caller receives either an SDK response code or RESULT_OK as the activity result
        // code.
        setResult(tallato_result_code);
        finish();
    }

    /**
     * Receive the result from a previous call to startActivityForResult(Intent, int)
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // onActivityResult runs before onResume, so after recreation the instance may not be set
        // yet. Every result, whatever its request code, is handed to SimpleFacebook first.
        mSimpleFacebook = SimpleFacebook.getInstance(this);
        mSimpleFacebook.onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case (RC_SIGN_IN) :

                if (resultCode == RESULT_OK) {
                    mSignInProgress = STATE_SIGN_IN;
                } else {
                    mSignInProgress = STATE_DEFAULT;
                }

                // The result is parsed whatever resultCode says; handleSignInResult does nothing
                // when it is not a success.
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                handleSignInResult(result);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SAVED_PROGRESS, mSignInProgress);
    }

    private void resolveSignInError() {
        if (mSignInIntent != null) {
            // We have an intent which will allow our user to sign in or
            // resolve an error.

            try {
                mSignInProgress = STATE_IN_PROGRESS;
                startIntentSenderForResult(mSignInIntent.getIntentSender(), RC_SIGN_IN,null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                Log.i(TAG, "Sign in intent could not be sent: " +
                        e.getLocalizedMessage());
                mSignInProgress = STATE_SIGN_IN;
            }
        } else {
            // Google Play services wasn't able to provide an intent.
            showDialog(DIALOG_PLAY_SERVICES_ERROR);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Message and button text come from the resource ids looked up in onCreate. Pressing the
        // button only logs and resets the state.
        return new AlertDialog.Builder(this)
                .setMessage(mPlayServicesErrorId)
                .setPositiveButton(mCloseId, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.e(TAG, "Google Play services error could not be resolved: " + mSignInError);
                            mSignInProgress = STATE_DEFAULT;
                        }
                })
                .create();
    }

    /**
     * One client per launch: it sends provider URLs to native sign-in and turns a redirect that
     * carries the matching state and access_token into a completed sign-in.
     */
    private class MyWebClient extends WebViewClient {
        String mStateParameter;

        public MyWebClient(String stateParameter) {
            super();

            mStateParameter = stateParameter;
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Any URL that contains google.com anywhere, including in its query, is caught.
            // Returning true keeps the WebView on its current page while native sign-in runs.
            if (url.contains("google.com")) {
                // While the client is still connecting, the navigation is swallowed and no sign-in
                // starts.
                if (!mGoogleApiClient.isConnecting()) {

                    if (mGoogleApiClient.isConnected()) {
                        // A connected client is signed out first, and getIdToken then runs in the
                        // callback.
                        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                                new ResultCallback<com.google.android.gms.common.api.Status>() {
                                    @Override
                                    public void onResult(com.google.android.gms.common.api.Status status) {
                                        getIdToken();
                                    }
                                });
                    } else {

                        getIdToken();
                    }

                }

                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Facebook is detected when the page starts loading. Loading about:blank replaces that
            // page while the native login takes over.
            if (url.indexOf("facebook.com") > -1) {
                mWebview.setVisibility(View.GONE);
                mWebview.loadUrl("about:blank");

                loginToFacebook();
            } else if (url.contains("google.com")) {
            }
        }

        public void onPageFinished(WebView view, String url) {
            mDialog.dismiss();

            // Splits on '=', '#', '&' and '?' so each key is followed by its value. For example,
            // cb#access_token=abc&state=xyz gives [cb, access_token, abc, state, xyz]. If a key
            // appears more than once, the last value wins.
            String[] urlSplit = url.split("=|#|&|\\?");

            String authToken = "";
            String state = "";

            for(int i = 0; i < urlSplit.length; i++) {

                if(urlSplit[i].equals("state") && urlSplit.length > i + 1) {

                    state = urlSplit[i + 1];
                }

                if(urlSplit[i].equals("access_token") && urlSplit.length > i + 1) {

                    authToken = urlSplit[i + 1];
                }
            }

            // Both conditions must hold. A page with a different state or with no token is
            // ignored, and the WebView stays where it is.
            if(state.equals(mStateParameter) && authToken.length() > 0) {

                // The token is stored before getUserInfo, which checks for a non-empty token.
                TallatoSDK.SDKUtility.setAuthToken(SignInActivity.this, authToken);

                // Cached notifications and tiles are dropped so the new user starts with empty
                // databases.
                NotificationsDatabaseManager.getInstance(SignInActivity.this, false).deleteDb();
                TilesDatabaseManager.getInstance(SignInActivity.this, false).deleteDb();

                mDialog.dismiss();

                getUserInfo();

                finishWithResult(RESULT_OK);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // The base implementation cancels the request, so this dialog only informs the user,
            // and Cancel just closes it.
            super.onReceivedSslError(view, handler, error);

            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(SignInActivity.this);
            builder.setMessage(R.string.notification_error_ssl_cert_invalid);
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            final android.support.v7.app.AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * The batch pass uses are always sent. User info is requested only for a logged-in SDK with a
     * non-empty token, and its result comes back through this activity's listener methods.
     */
    private void getUserInfo() {
        new SendBatchPassUsesRequest(this).execute();

        if (TallatoSDK.isLoggedIn() && !TextUtils.isEmpty(TallatoSDK.SDKUtility.getAuthToken())) {
            GetUserInfoRequest request = new GetUserInfoRequest(this, this, null);
            request.execute();
        }
    }

    @Override
    public void onGetUserInfoRequestSuccess(User userInfo) {
        // Stores the user in the SDK for later reads.
        TallatoSDK.SDKUtility.setUserInfo(userInfo);
    }

    @Override
    public void onGetUserInfoRequestError(BMErrors errors) {

        // Only the first error message is logged.
        Log.e(TAG, "onGetUserInfoRequestError: " + errors.getErrors().get(0).getMessage());
    }

    private class GetAuthToken extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {

            if (googlePlusToken != null) {

                mWebview.setVisibility(View.VISIBLE);
                mWebview.postUrl(fullUrl + "&service=googleplus&service_access_token=" + googlePlusToken + "&Allow=true", EncodingUtils.getBytes("", "BASE64"));
            }
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    private void getIdToken() {
        // Starts the Google account activity; its result comes back to onActivityResult under
        // RC_SIGN_IN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void handleSignInResult(GoogleSignInResult result) {
        Log.d(TAG, "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            // Signed in successfully, show authenticated UI.
            GoogleSignInAccount acct = result.getSignInAccount();
            // A success without an account or an ID token does nothing, and the WebView stays on
            // its page.
            if (acct != null && !TextUtils.isEmpty(acct.getIdToken()))
            {
                // A new dialog replaces mDialog; onPageFinished dismisses it once the posted page
                // has loaded.
                mDialog = new ProgressDialog(this);
                mDialog.show();

                String accessToken = acct.getIdToken();

                Log.d(TAG, "handleSignInResult: " + acct.getId());

                mWebview.postUrl(fullUrl + "&service=googleplus&service_access_token=" + accessToken + "&Allow=true", EncodingUtils.getBytes("", "BASE64"));
            }
        }
    }
}
