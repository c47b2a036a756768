/*
 * Switches the station table between its loading, empty and result states on the UI thread. While
 * loading, only the loading view shows. Otherwise the loading view is hidden and updateEmptyState
 * decides between the empty message and the list, treating null results the same as zero results.
 * It then refreshes the offline search button, the offline text and the P2W buttons.
 */
package de.talnolor.ui.stationtable.view;

import android.view.View;

class VisibilityUpdateRunnable implements Runnable {
    final StationTableFragment owner;

    VisibilityUpdateRunnable(StationTableFragment owner) {
        this.owner = owner;
    }

    @Override
    public synchronized void run() {

        if (owner.loading) {
            if (owner.loadingView != null) {
                owner.loadingView.setVisibility(View.VISIBLE);
            }

            if (owner.stationList != null) {
                owner.stationList.setVisibility(View.GONE);
            }

            if (owner.emptyView != null) {
                owner.emptyView.setVisibility(View.GONE);
            }

            // The filter is hidden only when the product filter is enabled or the fragment is
            // inactive; otherwise it keeps its visibility.
            if (owner.filterView != null
                    && (owner.productFilterEnabled || owner.inactive)) {
                owner.filterView.setFilterVisibility(View.GONE);
            }
        } else {
            if (owner.loadingView != null) {
                owner.loadingView.setVisibility(View.GONE);
            }

            boolean isEmpty = owner.results == null
                    || owner.results.size() == 0;

            owner.updateEmptyState(isEmpty);
        }

        if (owner.searchOfflineButton != null) {
            // The offline search button appears only while loading a hybrid request whose
            // secondary data is available but not yet active.
            boolean show = !(owner.getDynamicRequest() == null)
                    && !owner.getDynamicRequest().isSecondaryActive()
                    && owner.getDynamicRequest().isSecondaryAvailable();

            owner.searchOfflineButton.setVisibility(
                    owner.loading && show ? View.VISIBLE : View.GONE);
        }

        owner.updateOfflineText();
        owner.updateButtons();
    }
}
