/*
 * Routes each link clicked in the dialog's WebView and clears the loading indicator. A URL
 * registered as a key in the host's callbacks map runs its Runnable. Any other URL is handed to
 * the system as a view intent. When a page finishes, the host's progress bar is hidden and the
 * reference dropped.
 */
package de.talnolor.framework;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class HtmlViewClient extends WebViewClient {
    HtmlViewClient(InfoDialog host) {
        this.host = host;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // intercept url?
        if ((host.callbacks != null) && host.callbacks.containsKey(url)) {
            Runnable run = host.callbacks.get(url);
            run.run();
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            host.talnolorContext.getTalnolorApp().startActivity(intent);
        }
        // Returning true in both branches means the WebView never follows a clicked link itself.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (host.progressBar != null) {
            host.progressBar.setVisibility(View.GONE);
            // Clearing the reference turns later page-finished events, such as those of further
            // loads, into no-ops.
            host.progressBar = null;
        }
        super.onPageFinished(view, url);
    }

    final InfoDialog host;
}
