/*
 * Opens a notification's link in a full-screen WebView. onCreate builds the view, reads the
 * Notification parcel from the intent, then sets the activity title and loads the link.
 */
package co.tallato.MVP.View.notifications;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import co.tallato.Helpers.AppConstants;
import co.tallato.sdk.Notification;

/**
 * Shows the page a notification links to. The notification comes in the NOTIFICATION extra.
 */
public class WebViewNotificationContainer extends AppCompatActivity {

    public static final String NOTIFICATION = AppConstants.PASS_NOTIFICATION;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links the page follows inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        Notification notification = getIntent().getParcelableExtra(NOTIFICATION);
        // Without the extra, the WebView stays blank and the title is left unchanged.
        if (notification != null) {
            setTitle(notification.getTitle());
            webView.loadUrl(notification.getLink());
        }
    }
}
