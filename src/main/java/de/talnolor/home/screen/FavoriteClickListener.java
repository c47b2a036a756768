/*
 * Forwards a tap anywhere on a favorite connection page to its fragment, which then opens the
 * connection overview screen for the stored journey request.
 */
package de.talnolor.home.screen;

import android.view.View;

class FavoriteClickListener implements View.OnClickListener {

    final FavoriteConnectionFragment fragment;

    FavoriteClickListener(FavoriteConnectionFragment parent) {
        fragment = parent;
    }

    @Override
    public void onClick(View view) {
        // show connection details
        fragment.showConnectionDetails();
    }

}
