/*
 * Runnable that fills the shared static user agent cache of WebViewPage.
 */
package de.talnolor.framework;

import android.webkit.WebView;

import de.talnolor.app.AppContextProvider;

/**
 * Auslesen des UserAgents aus der WebView
 */
final class UserAgentReader implements Runnable {

    final AppContextProvider contextProvider;

    UserAgentReader(AppContextProvider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public void run() {
        // A temporary WebView is created only to read its default user agent string, and it is
        // destroyed right after.
        WebView tempView = new WebView(this.contextProvider.getActivity());
        WebViewPage.userAgentCache = tempView.getSettings().getUserAgentString();
        tempView.destroy();
    }
}
