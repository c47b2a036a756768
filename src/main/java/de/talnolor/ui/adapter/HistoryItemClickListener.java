/*
 * Forwards a click on a history row to the adapter's HistoryItemListener, passing the row's
 * location.
 */
package de.talnolor.ui.adapter;

import android.view.View;

import de.talnolor.data.Location2;
import de.talnolor.data.favorite.SavedFavorite;
import de.talnolor.ui.history.view.LocationHistoryItemView;

class HistoryItemClickListener implements View.OnClickListener {
    final LocationHistoryAdapter adapter;

    HistoryItemClickListener(LocationHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set after the rows were created still
        // applies. Clicks on other view types are ignored.
        if (adapter.listener != null && v instanceof LocationHistoryItemView) {
            SavedFavorite item = ((SavedFavorite) ((LocationHistoryItemView) v).getHistoryItem());
            Location2 loc = item.getEntry();

            adapter.listener.onHistoryItemSelected(loc);
        }
    }
}
