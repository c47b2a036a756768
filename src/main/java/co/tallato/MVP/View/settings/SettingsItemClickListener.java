package co.tallato.MVP.View.settings;

import android.content.Context;
import android.view.View;

import co.tallato.App;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.WebViewFragment;
import co.tallato.sdk.TallatoSDK;

import com.afollestad.materialdialogs.MaterialDialog;

/*
This class is used for handling click events of Settings Activity views.
 */
public class SettingsItemClickListener implements View.OnClickListener {

    private String TAG = SettingsItemClickListener.class.getSimpleName();

    //settings page url
    private String url, baseURL, authToken;

    //url query parameter for the auth token
    private final String AUTH_TOKEN = "?oauth_token=";

    //page load request codes
    private final int PROFILE = 0;
    /**
     * These codes must match the activity_type values that callers pass in. Any other value leaves
     * the path empty, so the URL becomes the base URL followed only by the query string.
     */
    private final int PASSWORD = 1;
    private final int NOTIFICATIONS = 2;
    private final int SOCIAL = 3;
    private final int TERMS = 4;

    //local field
    private int activity_type;
    private Context context;
    private String title;


    public SettingsItemClickListener(Context context, int activity_type, String title) {
        this.context = context;
        this.activity_type = activity_type;
        this.title = title;

        // The URL is fixed when the listener is created. A token that changes later is not picked
        // up until a new listener is built.
        setUrlForWebView(this.activity_type);
    }

    /*
    Depending upon the passed parameter, this method will set the url to be passed to the WebViewFragment.
    Only the terms page falls back to the client id when there is no auth token.
     */
    private void setUrlForWebView(int activity_type) {

        this.baseURL = TallatoSDK.SDKUtility.getBaseAccountUrl();
        this.authToken = TallatoSDK.SDKUtility.getAuthToken();
        String settings_action_str = "";

        switch (activity_type) {

            case PROFILE:
                settings_action_str = "/settings/basic";
                break;
            case PASSWORD:
                settings_action_str = "/settings/password";
                break;
            case NOTIFICATIONS:
                settings_action_str = "/settings/notifications";
                break;
            case SOCIAL:
                settings_action_str = "/settings/connections";
                break;
            case TERMS:
                settings_action_str = "/terms-conditions";
                break;
        }

        // && binds tighter than ||, so every type other than TERMS takes the token branch whether
        // or not a token exists. Example: PASSWORD with base B and token T gives
        // B/settings/password?oauth_token=T.
        if (authToken != null && !authToken.isEmpty() || activity_type != TERMS) {
            url = baseURL + settings_action_str + AUTH_TOKEN + authToken;
        } else {
            // Only reached for TERMS with a null or empty token. Example:
            // B/terms-conditions?client_id= followed by the SDK client id.
            url = baseURL + settings_action_str + "?client_id=" + TallatoSDK.SDKUtility.getClientId();
        }

    }

    @Override
    public void onClick(View v) {
        // This reads the static flag kept by SettingsViewImpl. It stays true until a connection
        // callback reports that the device is offline.
        if (!SettingsViewImpl.isThereInternet()) {
            showConnectionErrorDialog();
            return;
        }

        if (url != null) {
            MasterActivity.switchFragmentsWithBackStack(R.id.container, WebViewFragment.newInstance(title, url), true);
        }

    }

    /**
     * Shows no connection error dialog
     */
    private void showConnectionErrorDialog() {
        // The dialog is built on the current activity from App, not on the context stored in this
        // listener.
        new MaterialDialog.Builder(App.getActivity())
                .title(R.string.con_error_title)
                .content(R.string.con_error_body)
                .negativeText(R.string.dialog_dismiss)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                }).show();

    }


}
