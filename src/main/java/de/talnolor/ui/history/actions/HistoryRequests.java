package de.talnolor.ui.history.actions;

import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.app.HistoryItemSelection;
import de.talnolor.app.UserSettings;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.data.request2.TripRequestBuilder;
import de.talnolor.data.request.search.DestinationSearchParams;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.ui.stationtable.screens.StationTableRequestScreen;

/**
 * This class provides an easy way to issue connection or nearby departure requests from the planner history
 *
 */
public class HistoryRequests {
    /**
     * Starts the given connection request
     */
    public static void startConnectionRequest(AppContextProvider app, JourneyRequest request){
        // Unless the mode is SEARCH, the start position and options are taken from the builder's
        // default request; the request passed in is changed in place.
        if (AppConfig.getInstance().getHistoryItemSelection() != HistoryItemSelection.SEARCH) {
            TripRequestBuilder builder = new TripRequestBuilder();
            JourneyRequest default_tmp = builder.getRequest();
            request.setStartPosition(default_tmp.getStartPosition());
            request.setProductsField(default_tmp.getProductsField());
            builder.setRequest(request);
        }
        // With FILL both flags below are false. Otherwise exactly one is true: the first when
        // online, the second in offline mode.
        boolean simulate = AppConfig.getInstance().getHistoryItemSelection() != HistoryItemSelection.FILL;
        boolean isOffline = UserSettings.getInstance().isRmsOfflineMode();

        app.getTalnolorApp().openConnectionRequest(request, true, null, simulate && ! isOffline, simulate && isOffline);
    }

    /**
     * Opens the station table with the given parameters for nearby departures
     */
    public static void startStationTable(AppContextProvider app, DestinationSearchParams params){
        // Reuses the main screen if it already is a station table request screen; otherwise a new
        // one is created.
        BaseDialogFragment gsMask = app.getTalnolorApp().getMainScreen();
        StationTableRequestScreen stMask;
        if (gsMask instanceof StationTableRequestScreen) {
            stMask = (StationTableRequestScreen) gsMask;
        }
        else {
            stMask = new StationTableRequestScreen(app);
        }

        // Unless the mode is SEARCH, the time of the mask's request replaces the time in params;
        // the location in params stays.
        if (AppConfig.getInstance().getHistoryItemSelection() != HistoryItemSelection.SEARCH) {
            params.setDateTime(stMask.getRequest().getDateTime());
        }
        stMask.setSearchOptions(params);
        app.getTalnolorApp().showMainScreen(stMask, null, "departure", 12);
        // With FILL the screen is only shown and no request starts. Offline mode starts a nearby
        // request, and online mode starts a search.
        boolean simulate = AppConfig.getInstance().getHistoryItemSelection() != HistoryItemSelection.FILL;
        if (simulate) {
            if (UserSettings.getInstance().isRmsOfflineMode()) {
                stMask.startNearbyRequest();
            }
            else {
                stMask.startSearch();
            }
        }
    }
}
