/*
 * Holds the LocationHistoryItemView found inside a row wrapper and rebinds it to a location.
 */
package de.talnolor.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Location2;
import de.talnolor.ui.history.view.LocationHistoryItemView;

class HistoryViewHolder extends RecyclerView.ViewHolder {
    private LocationHistoryItemView historyItemView;
    private AppContextProvider app;

    public HistoryViewHolder(AppContextProvider app, View itemView) {
        super(itemView);
        this.app = app;
        historyItemView = itemView.findViewById(R.id.view_history_location);
    }

    public void bind(Location2 location) {
        // A new SavedFavorite is built on each bind, so the favourite flag is reread from
        // FavoriteManager every time a row is shown.
        historyItemView.setHistoryItem(app,LocationHistoryAdapter.toHistoryItem(location));
    }
}
