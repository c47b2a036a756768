/*
 * Starts a load in a WebViewPage and shows its progress bar from zero.
 */
package de.talnolor.framework;

import android.view.View;

import de.talnolor.utils.TextCodec;

class LoadPageTask implements Runnable {

    final WebViewPage screen;
    final String postData;
    final boolean loaded;

    LoadPageTask(WebViewPage webViewPage, String postData, boolean loaded) {
        this.screen = webViewPage;
        this.postData = postData;
        this.loaded = loaded;
    }

    @Override
    public void run() {
        this.screen.progressBar.setProgress(0);
        this.screen.progressBar.setVisibility(View.VISIBLE);
        // Order of choice: a POST of postData as UTF-8 bytes when targetUrl is non-empty and
        // postData is not null; else a plain load of targetUrl; else currentUrl is loaded as HTML
        // markup with no base URL. If none applies, nothing is loaded.
        if (this.screen.targetUrl != null && this.screen.targetUrl.length() > 0 && this.postData != null) {
            this.screen.webView.postUrl(this.screen.targetUrl, TextCodec.toUtf8Bytes(this.postData));
        }
        else
            if (this.screen.targetUrl != null && this.screen.targetUrl.length() > 0) {
                this.screen.webView.loadUrl(this.screen.targetUrl);
            }
            else
                if (this.screen.currentUrl != null && this.screen.currentUrl.length() > 0) {
                    this.screen.webView.loadDataWithBaseURL(null, this.screen.currentUrl, "text/html", "UTF-8", null);
                }

        // When true, WebScreenClient.onPageFinished clears the WebView history and resets the
        // flag.
        this.screen.loaded = this.loaded;
    }
}
