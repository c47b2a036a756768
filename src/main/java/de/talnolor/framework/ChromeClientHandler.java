package de.talnolor.framework;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the loading progress of a web page in its progress bar, which hides once the page is
 * loaded.
 */
class ChromeClientHandler extends WebChromeClient {

    final WebViewPage page;

    ChromeClientHandler(WebViewPage page) {
        this.page = page;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (page.progressBar != null) {
            page.progressBar.setProgress(newProgress);
            page.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
        }
    }
}
