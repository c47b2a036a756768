/*
 * Syncs the fragment's progress indicator, error text and action buttons with its loading flag and
 * route, and runs on the UI thread via updateButtonsOnUi. Every view is null-checked because
 * findViewById can return null. Each enabled control follows canShowActions, so buttons stay
 * disabled while loading or without a route.
 */
package de.talnolor.ui.screens;

import android.view.View;

import de.talnolor.app.AppConfig;
import de.talnolor.utils.ViewUtils;

class ButtonStateRunnable implements Runnable {
    final JourneyDetailsFragment fragment;

    ButtonStateRunnable(JourneyDetailsFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        // With swipe refresh active, the swipe spinner shows loading and is posted to the layout;
        // otherwise the progress bar does.
        if (AppConfig.getInstance().usesSwipeRefresh() && fragment.config.isMapCommandEnabled()) {
            if (fragment.swipeRefresh != null) {
                fragment.swipeRefresh.post(new RefreshRunnable(this));
            }
        } else {
            ViewUtils.setVisible(fragment.progressBar, fragment.loading);
        }
        // The error text shows only when loading has finished and there is still no route, e.g.
        // loading=false with a null route.
        ViewUtils.setVisible(fragment.errorMessage, !fragment.loading && fragment.getSelectedStop() == null);

        if (fragment.quickActions != null) {
            if (fragment.quickActionListener == null) {
                // Created once and reused on later runs.
                fragment.quickActionListener = new DetailsMapOptions(fragment);
            }
            fragment.quickActions.setMapOptions(fragment.quickActionListener);
            fragment.quickActions.setMapButtonEnabled(fragment.canShowActions());
        }

        if (fragment.mapButton != null) {
            // When this flag is set, or missing (default true), the separate map button is hidden.
            if (AppConfig.getInstance().getBoolean("JOURNEY_DETAILS_MAP_COMMAND", true)) {
                fragment.mapButton.setVisibility(View.GONE);
            } else {
                fragment.mapButton.setEnabled(fragment.canShowActions());
            }
        }

        if (fragment.tripSearchButton != null) {
            // Trip search is enabled only when the URL_TALNOLOR_KEY_CTX key exists; without it the
            // button is removed.
            if (AppConfig.getInstance().hasKey("URL_TALNOLOR_KEY_CTX")) {
                fragment.tripSearchButton.setEnabled(fragment.canShowActions());
            } else {
                fragment.tripSearchButton.setVisibility(View.GONE);
            }
        }
        if (fragment.pushButton != null) {
            fragment.updatePushButtonVisibility(fragment.pushButton);
        }

        fragment.updateController.updateMenu();
    }
}
