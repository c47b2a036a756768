/*
 * Shows one web page in a fragment. newInstance stores the title and URL as arguments,
 * onCreateView loads the URL or restores the saved WebView state, and onResume puts the title on
 * the shared MasterActivity toolbar.
 */
package co.tallato;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a web page (account pages, offers, more-info links) inside the app, under the given
 * toolbar title. Links on the page open in the same view.
 */
public class WebViewFragment extends Fragment {

    private static final String ARG_TITLE = "TITLE";
    private static final String ARG_URL = "URL";

    private WebView webView;

    public static WebViewFragment newInstance(String title, String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Saved state takes precedence, so after recreation the page the user had navigated to
        // comes back instead of the starting URL. With no URL argument, the view stays blank.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else if (getArguments() != null && getArguments().getString(ARG_URL) != null) {
            webView.loadUrl(getArguments().getString(ARG_URL));
        }
        return webView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set each time the fragment resumes, so returning from a later screen puts
        // this page's title back.
        if (MasterActivity.toolbar != null && getArguments() != null) {
            MasterActivity.toolbar.setTitle(getArguments().getString(ARG_TITLE));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // webView is null if the view was never created, so there is no state to save.
        if (webView != null) {
            webView.saveState(outState);
        }
    }
}
