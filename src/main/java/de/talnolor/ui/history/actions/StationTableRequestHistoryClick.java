/*
 * Reopens a stored departure request. The item's connection data becomes new search parameters
 * with the time cleared, and HistoryRequests.startStationTable shows the search and, outside FILL
 * mode, runs it.
 */
package de.talnolor.ui.history.actions;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.app.AppContextProvider;
import de.talnolor.data.DateTime;
import de.talnolor.data.favorite.FavoriteConnection;
import de.talnolor.data.request.search.DestinationSearchParams;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.ui.history.view.StationTableRequestHistoryItemView;
import de.talnolor.ui.view.ItemSelectListener;

/**
 * A click handler which opens a nearby departure request, using a stored station table request as the source
 */
public class StationTableRequestHistoryClick implements ItemSelectListener {
    private AppContextProvider app;

    public StationTableRequestHistoryClick(AppContextProvider app) {
        this.app = app;
    }
    @Override
    public void onItemSelected(ViewGroup viewGroup, View itemView, int index) {
        if (itemView instanceof StationTableRequestHistoryItemView) {
            FavoriteConnection fav = (FavoriteConnection) ((StationTableRequestHistoryItemView) itemView).getHistoryItem();
            // Only favorites are reported; unlike the location and request handlers, a plain
            // history entry sends no use-history event.
            if (fav.getSelected()) {
                TrackingManager.sendEvent("use-favorite");
            }
            DestinationSearchParams params = new DestinationSearchParams(fav.getConnectionData());
            // With the time cleared, a search in SEARCH mode runs with a null time, while in the
            // other modes startStationTable puts in the request screen's time.
            params.setDateTime((DateTime) null);
            HistoryRequests.startStationTable(app, params);
        }
    }
}
