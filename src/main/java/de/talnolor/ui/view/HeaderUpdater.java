/*
 * Updates the header's favorite button: it is shown with the current favorite icon and description
 * when the start is editable, and hidden otherwise.
 */
package de.talnolor.ui.view;

import android.view.View;

class HeaderUpdater implements Runnable {
    final ConnectionHeaderView headerView;

    HeaderUpdater(ConnectionHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void run() {
        if (headerView.isStartEditable()) {
            headerView.favoriteButton.setVisibility(View.VISIBLE);
            headerView.favoriteButton.setImageDrawable(headerView.getFavoriteIcon());
            headerView.favoriteButton.setContentDescription(headerView.getFavoriteDescr());
        } else {
            headerView.favoriteButton.setVisibility(View.GONE);
        }
    }
}
