/*
 * Handles a click that fills the station input with a nearby-stations entry, resolving it through
 * RouteHelper and pushing the result into the screen's autocomplete field.
 */
package de.talnolor.ui.stationtable.screens;

import android.view.View;

import de.talnolor.android.R;
import de.talnolor.data.Location2;
import de.talnolor.framework.RouteHelper;

/**
 * Listener to show all nearby stations.
 */
class NearbyStationsClickListener implements View.OnClickListener {
    final StationTableRequestScreen stationTable;

    NearbyStationsClickListener(StationTableRequestScreen stationTable) {
        this.stationTable = stationTable;
    }

    @Override
    public void onClick(View v) {
        // The location carries only type index 98 and the localized nearby-stations label before
        // it is resolved.
        Location2 specialLocation = new Location2();
        specialLocation.setTypeIndex(98);
        specialLocation.setName(stationTable.talnolorContext.getContext().getString(R.string.haf_nearby_stations));
        Location2 result = RouteHelper.resolveLocation(stationTable.talnolorContext, specialLocation, stationTable, stationTable.autoComplete, 200);
        if (result != null) {
            // The label is set again on the result because the resolved location's name may differ
            // from the one passed in.
            result.setName(stationTable.talnolorContext.getContext().getString(R.string.haf_nearby_stations));
            stationTable.autoComplete.update(result, 200);
        }
        // This runs even when resolution returns null, so the input view is refreshed in both
        // cases.
        stationTable.refreshStationInput();
    }
}
