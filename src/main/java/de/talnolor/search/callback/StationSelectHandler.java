/*
 * Applies a chosen location to the station board parameters held by a DestinationRequestListener.
 * Mode 100 sets the start location and adjusts the search time, and mode 300 replaces the
 * destinations with a one-element array, or null for no location. Mode 200 does not change the
 * parameters. It opens a LocationListScreen for the location instead, with this handler and mode
 * 100, so the pick comes back here as the start. Every mode other than 200 writes the parameters
 * back, shows the target and may start an instant search.
 */
package de.talnolor.search.callback;

import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Location2;
import de.talnolor.data.request.search.DestinationRequestListener;
import de.talnolor.data.request.search.DestinationSearchParams;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.ui.screens.LocationListScreen;
import de.talnolor.ui.stationtable.screens.StationTableRequestScreen;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.SearchTimeHelper;

public class StationSelectHandler implements HistoryProvider {

	private boolean instantSearch;
    private AppContextProvider app;
    private BaseDialogFragment target;
    private DestinationRequestListener provider;

	public StationSelectHandler(AppContextProvider app, BaseDialogFragment target, DestinationRequestListener provider) {
        this.app = app;
        this.target = target;
        this.provider = provider;
        // Only the exact string "1" turns instant search on; any other value, or none, leaves it
        // off.
        this.instantSearch = "1".equals(
				AppConfig.getInstance().getStringValue("INSTANT_SEARCH")
		);
    }

    @Override
    public void update(Location2 loc, final int mode) {
        DestinationSearchParams params = provider.getRequest();

        int requestedMode = mode;
        // Self update
        if (mode == 10000) {
            // A null or type-1 location is used directly as the start; any other type first goes
            // through the location list.
            requestedMode = (loc == null || loc.getTypeIndex() == 1) ?
                    100 : 200;
        }

        if (requestedMode == 200) {
            LocationListScreen lls = new LocationListScreen(app, target);
            lls.setLocation(loc, StationSelectHandler.this, 100, 2, "");
			// In test mode the list is shown without the target and the code 7.
			if (AppUtils.testEnabled) {
				app.getTalnolorApp().showView(lls);
			} else {
				app.getTalnolorApp().showView(lls, target,
						7);
			}
        } else {
            // Modes other than 100, 200 and 300 write the parameters back unchanged and still
            // redisplay the target.
            if (requestedMode == 100) {
                params.setStartLocation(loc);
				params.setDateTime(SearchTimeHelper.adjustSearchTime(params.getDateTime()));
            }
            if (requestedMode == 300) {
                if (loc != null) {
                    params.setDestinations(new Location2[] {loc});
                } else {
                    params.setDestinations((Location2[]) null);
                }
            }
            provider.setRequest(params);

            app.getTalnolorApp().showView(target, null, 9);

			if (instantSearch && target instanceof StationTableRequestScreen) {
				((StationTableRequestScreen) target).startSearch();
			}
        }
    }
}
