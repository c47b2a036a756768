package de.talnolor.home.screen;

import android.view.View;

/**
 * Runs on the UI thread. It ends the loading state of a favourite page: the connection is shown,
 * or the text replaces it.
 */
class FavoriteStateRunnable implements Runnable {

    final FavoriteConnectionFragment fragment;
    final boolean showConnection;
    final String text;

    FavoriteStateRunnable(FavoriteConnectionFragment fragment, boolean showConnection, String text) {
        this.fragment = fragment;
        this.showConnection = showConnection;
        this.text = text;
    }

    @Override
    public void run() {
        if (fragment.loadingView != null) {
            fragment.loadingView.setVisibility(View.GONE);
        }
        if (fragment.connectionView != null) {
            fragment.connectionView.setVisibility(showConnection ? View.VISIBLE : View.GONE);
        }
        if (fragment.noContentLayout != null) {
            fragment.noContentLayout.setVisibility(showConnection ? View.GONE : View.VISIBLE);
        }
        if (fragment.errorView != null) {
            fragment.errorView.setText(text);
            fragment.errorView.setVisibility(showConnection ? View.GONE : View.VISIBLE);
        }
    }
}
