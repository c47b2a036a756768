/*
 * Switches the nearby page between its two states on the UI thread. The loading view is always
 * hidden. With visible true, the departure list is shown and the placeholder and error view are
 * hidden; with false, the list is hidden and the placeholder and error view are shown with the
 * message. Each view is null-checked because the layout may lack it.
 */
package de.talnolor.home.screen;

import android.view.View;

class NearbyStateRunnable implements Runnable {

    final NearbyDeparturesFragment fragment;
    final boolean visible;
    final String message;

    NearbyStateRunnable(NearbyDeparturesFragment parent, boolean showProductList, final String text) {
        fragment = parent;
        visible = showProductList;
        message = text;
    }

    @Override
    public void run() {
        if (fragment.loadingView != null) {
            fragment.loadingView.setVisibility(View.GONE);
        }
        if(visible) {
            if(fragment.noListLayout != null) {
                fragment.noListLayout.setVisibility(View.GONE);
            }
            if(fragment.errorView != null) {
                fragment.errorView.setVisibility(View.GONE);
            }
            if(fragment.productsList != null) {
                fragment.productsList.setVisibility(View.VISIBLE);
            }
        }
        else {
            if(fragment.noListLayout != null) {
                fragment.noListLayout.setVisibility(View.VISIBLE);
            }
            if(fragment.errorView != null) {
                fragment.errorView.setVisibility(View.VISIBLE);
                // The text is set only in the error state; in the list state the previous message
                // stays in the hidden view.
                fragment.errorView.setText(message);
            }
            if(fragment.productsList != null) {
                fragment.productsList.setVisibility(View.GONE);
            }
        }
    }

}
