/*
 * Shows an error message for the station table on the UI thread, posted by
 * StationTableFragment.showEmptyMessage. A failed background refresh is only logged. Any other
 * failure puts the message in the empty view when there are no results, or shows it as a toast
 * over the results that are still listed.
 */
package de.talnolor.ui.stationtable.view;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

class ErrorMessageRunnable implements Runnable {
    final StationTableFragment owner;
    final CharSequence message;

    ErrorMessageRunnable(StationTableFragment owner, CharSequence msg) {
        this.owner = owner;
        message = msg;
    }

    @Override
    public synchronized void run() {
        // errors of a background refresh are only logged
        if (owner.refreshRequested) {
            Log.d("stationtable", "Error refreshing station table: " + message);
            owner.refreshRequested = false;
        } else {
            owner.refreshRequested = false;

            // visibility conditions see updateEmptyState
            if (owner.emptyView != null) {
                owner.emptyView.setText(message);
                owner.emptyView.setVisibility(
                        owner.results == null ? View.VISIBLE : View.GONE);
            }

            if (owner.stationList != null) {
                owner.stationList.setVisibility(
                        owner.results != null ? View.VISIBLE : View.GONE);
            }

            // With results still listed, the empty view stays hidden, so the toast is the only
            // place the message appears.
            if (owner.results != null) {
                Toast.makeText(owner.getContext(), message, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }
}
