/*
 * WebViewClient that marks the wagon plan screen as loaded when a page finishes, which enables
 * position marker updates and refresh.
 */
package de.talnolor.ui.screens;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WagonPlanWebViewClient extends WebViewClient {

    final WagonPlanScreen screen;

    WagonPlanWebViewClient(WagonPlanScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        screen.pageLoaded = true;
    }

}
