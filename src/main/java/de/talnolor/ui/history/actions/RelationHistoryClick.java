/*
 * Opens a relation favorite, or downloads it first when it has no relation yet. A loaded
 * RouteFavoriteWithTicket becomes a connection request and a ConnectionFavoriteWithTicket becomes
 * a departure search. When there is no relation but URL info is present, a P2wFetcher download
 * starts and a RelationLoadCallback reports back to the item view. Both open paths apply the
 * history selection mode themselves and call touch on the favorite once the screen has been
 * opened.
 */
package de.talnolor.ui.history.actions;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.app.HistoryItemSelection;
import de.talnolor.data.DateTime;
import de.talnolor.data.favorite.ConnectionFavoriteWithTicket;
import de.talnolor.data.favorite.RelationFavoriteItem;
import de.talnolor.data.favorite.RouteFavoriteWithTicket;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.data.request2.TripRequestBuilder;
import de.talnolor.data.p2w.P2wFetcher;
import de.talnolor.data.request.search.DestinationSearchParams;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.ui.history.view.RelationHistoryItemView;
import de.talnolor.ui.stationtable.screens.StationTableRequestScreen;
import de.talnolor.ui.view.ItemSelectListener;

public class RelationHistoryClick implements ItemSelectListener {

    AppContextProvider app;

    public RelationHistoryClick(AppContextProvider app) {
        this.app = app;
    }

    @Override
    public void onItemSelected(ViewGroup viewGroup, View itemView, int index) {
        if (itemView instanceof RelationHistoryItemView) {
            RelationHistoryItemView v = (RelationHistoryItemView) itemView;
            RelationFavoriteItem favorite = (RelationFavoriteItem) v.getHistoryItem();
            if (favorite.getRelation() != null) {
                if(favorite instanceof RouteFavoriteWithTicket) {
                    openRelation((RouteFavoriteWithTicket) favorite);
                } else if(favorite instanceof ConnectionFavoriteWithTicket){
                    openStationTable((ConnectionFavoriteWithTicket) favorite);
                }
            } else if (favorite.getUrlInfo() != null && !v.isLoading()){
                v.setLoading(true);

                P2wFetcher fetcher = new P2wFetcher(app.getContext());
                fetcher.requestDownload(favorite.getUrlInfo(),
                        new RelationLoadCallback(this, v));
            }
        }
    }

    private void openRelation(RouteFavoriteWithTicket favorite) {
        // The stored request serves as the base. Its variant, forward flag, time and
        // setVnParameters values are then reset, so the search runs forward from a null time with
        // the configured default variant.
        JourneyRequest request = new JourneyRequest(favorite.getRequest());

        request.setRequestVariant(AppConfig.getInstance().getString("DEFREQTYPE", "DEFAULT"));
        request.setForwardFlag(true);
        request.setDateTime((DateTime) null);
        request.setVnParameters(null, false);

        // Unlike HistoryRequests.startConnectionRequest, the builder is handed the request in
        // every mode. Only taking the start position and products from the builder's default
        // request depends on the mode.
        TripRequestBuilder builder = new TripRequestBuilder();
        if(AppConfig.getInstance().getHistoryItemSelection() != HistoryItemSelection.SEARCH){
            JourneyRequest default_tmp = builder.getRequest();
            request.setStartPosition(default_tmp.getStartPosition());
            request.setProductsField(default_tmp.getProductsField());
        }
        builder.setRequest(request);
        // The two trailing flags are fixed at false and true here, regardless of FILL mode or the
        // offline setting.
        app.getTalnolorApp().openConnectionRequest(request, true, null, false, true);
        favorite.touch();
    }

    private void openStationTable(ConnectionFavoriteWithTicket favorite) {
        DestinationSearchParams params = new DestinationSearchParams(favorite.getConnectionData());
        params.setDeparture(true);
        params.setDateTime((DateTime) null);

        BaseDialogFragment gsMask = app.getTalnolorApp().getMainScreen();
        StationTableRequestScreen stMask = (gsMask instanceof StationTableRequestScreen) ? (StationTableRequestScreen) gsMask : new StationTableRequestScreen(app);
        // Unless the mode is SEARCH, the time of the mask's request replaces the cleared time; the
        // stored location stays.
        if (AppConfig.getInstance().getHistoryItemSelection() != HistoryItemSelection.SEARCH) {
            params.setDateTime(stMask.getRequest().getDateTime());
        }
        stMask.setSearchOptions(params);

        app.getTalnolorApp().showMainScreen(stMask, null, "departure", 12);
        favorite.touch();

        // The nearby request starts in every mode, whereas HistoryRequests.startStationTable skips
        // it in FILL mode and otherwise chooses by the offline setting.
        stMask.startNearbyRequest();
    }
}
