/*
 * Re-runs a stored connection request when its history or favorite item is tapped. It logs whether
 * a favorite or a plain history entry was used and builds a new request from the stored one. It
 * then resets the request's variant and setVnParameters values and passes it to
 * HistoryRequests.startConnectionRequest, which applies the history selection mode.
 */
package de.talnolor.ui.history.actions;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.favorite.RouteFavorite;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.ui.history.view.ConnectionRequestHistoryItemView;
import de.talnolor.ui.view.ItemSelectListener;

/**
 * A click handler which opens a connection request, using a route favorite as the source
 */
public class ConnectionRequestHistoryClick implements ItemSelectListener {

    private AppContextProvider app;

    public ConnectionRequestHistoryClick(AppContextProvider app) {
        this.app = app;
    }
    @Override
    public void onItemSelected(ViewGroup viewGroup, View itemView, int index) {
        if (itemView instanceof ConnectionRequestHistoryItemView) {
            RouteFavorite favorite = (RouteFavorite) ((ConnectionRequestHistoryItemView) itemView).getHistoryItem();
            TrackingManager.sendEvent(favorite.getSelected() ? "use-favorite" : "use-history");
            JourneyRequest newRequest = new JourneyRequest(favorite.getRequest());
            // The variant comes from the DEFREQTYPE config key with DEFAULT as the fallback value,
            // so the variant stored with the favorite is not reused.
            newRequest.setRequestVariant(AppConfig.getInstance().getString("DEFREQTYPE", "DEFAULT"));
            newRequest.setVnParameters(null, false);

            HistoryRequests.startConnectionRequest(app, newRequest);
        }
    }
}
