package de.talnolor.framework;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.talnolor.android.R;

/**
 * WebViewClient der Webansicht
 */
class WebScreenClient extends WebViewClient {
    /**
     * Failures of URLs starting with this prefix are reported through showError, and its host gets
     * the fixed auth credentials.
     */
    final String urlPrefix;
    final WebViewPage screen;
    /**
     * When true, every link not handled by handleUrl goes through the same-path check.
     */
    final boolean openExternally;
    /**
     * Each flag is cleared as soon as its test page is loaded, so each test runs once.
     */
    boolean pendingTitleTest = false;
    boolean pendingLocationTest = false;

    WebScreenClient(WebViewPage webViewPage, String urlPrefix, boolean external) {
        super();
        this.screen = webViewPage;
        this.urlPrefix = urlPrefix;
        this.openExternally = external;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        this.screen.progressBar.setVisibility(View.GONE);
        // Clearing history makes the new page the first entry. Resetting the flag stops later
        // loads from clearing it again.
        if (this.screen.loaded) {
            this.screen.webView.clearHistory();
            this.screen.loaded = false;
        }
        // If both flags are set, the title test runs first, and the location test waits for the
        // next finished load.
        if (this.pendingTitleTest) {
            String content = "<html><head><title>TEST</title></head><body><h1 id=\"hl\">Test page</h1>";
            content += "<script type=\"text/javascript\">";
            content += String.format("window.location='%s';", "transitapp://setTitle?" + "Title=Chewbacca");
            content += "</script></body></html>";
            this.screen.webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
            this.pendingTitleTest = false;
        }
        else
            if (this.pendingLocationTest) {
                String content = "<html><head><title>TEST</title></head><body><h1 id=\"hl\">Test page</h1>";
                content += "<script type=\"text/javascript\">";
                // The function must exist before the page navigates, since WebViewLocationCallback later
                // calls setCurrentLocation by name with decimal coordinates.
                content += "function setCurrentLocation(lat, lon) {";
                content += "document.getElementById('hl').innerHTML='lat: '+lat+'<br />lon: '+lon;";
                content += "}";
                content += String.format("window.location='%s';", "transitapp://getLocation");
                content += "</script></body></html>";
                this.screen.webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                this.pendingLocationTest = false;
            }
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        this.screen.progressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // needsReload marks the page for a later reload. Each call below is wrapped on its own, so
        // one that throws still lets the error page load.
        this.screen.needsReload = true;
        try {
            view.stopLoading();
        } catch (Exception e) {
        }
        try {
            view.clearView();
        } catch (Exception e) {
        }
        // A null prefix reports nothing, but the local error page is shown for any failure.
        if (this.urlPrefix != null && failingUrl != null && failingUrl.startsWith(this.urlPrefix)) {
            this.screen.talnolorContext.getActivity().showError(this.screen.parentPage, this.screen.parentPage, 9);
        }
        // When the device is offline, the platform's description is replaced with the localized
        // offline text.
        if (!RouteHelper.isNetworkAvailable(this.screen.talnolorContext.getContext())) {
            description = this.screen.talnolorContext.getContext().getString(R.string.haf_error_device_offline);
        }

        view.loadDataWithBaseURL(null, "<html><head><title>" + Localization.getString("CAP_ERROR") + "</title></head><body><h4>" + Localization.getString("CAP_ERROR") + "</h4><p>" + description + "</p></body></html>", "text/html", "UTF-8", null);

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true keeps the WebView from loading the URL; false lets it load in place.
        boolean override = true;
        if (screen.handleUrl(url)) {
            override = true;
        }
        else
            if (this.openExternally || url.endsWith(".pdf") || url.startsWith("mailto:")) {
                // Abtrennen der Parameter
                int tPos = screen.targetUrl.indexOf('?');
                int uPos = url.indexOf('?');
                // Wenn wir im gleichen Hostpfad sind: Bleibe in der Anwendung
                if (tPos > 0 && uPos > 0 && screen.targetUrl.substring(0, tPos).equals(url.substring(0, uPos))) {
                    override = false;
                }
                else {
                    tPos = screen.targetUrl.lastIndexOf('/');
                    uPos = url.lastIndexOf('/');
                    // Wenn wir im gleichen Pfad sind (ohne Dateiname): Bleibe in der Anwendung
                    if (tPos > 0 && uPos > 0 && screen.targetUrl.substring(0, tPos).equals(url.substring(0, uPos))) {
                        override = false;
                    }
                    else {
                        // Ansonsten wird die Anfrage an den Browser weitergegeben
                        override = true;
                        // Hands the URL to the system with ACTION_VIEW, for example a browser or
                        // mail app.
                        this.screen.talnolorContext.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                }
            }
            else {
                // Other links load inside the WebView.
                override = false;
            }
        return override;
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        // Only the app's own hosts get the fixed user and password strings; all others get the
        // default WebViewClient handling.
        if (isAppHost(host)) {
            handler.proceed("HTTP_AUTH_USER", "HTTP_AUTH_PASSWORD");
        }
        else {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    private boolean isAppHost(String host) {
        // The check ignores case. A null urlPrefix or targetUrl gives a null host, which never
        // matches.
        return host != null && (host.equalsIgnoreCase(hostOf(this.urlPrefix)) || host.equalsIgnoreCase(hostOf(this.screen.targetUrl)));
    }

    private static String hostOf(String url) {
        return url == null ? null : Uri.parse(url).getHost();
    }

}
