/*
 * Routes a tapped suggestion by its type index, after refreshing remote results and hiding the
 * keyboard. Index 96, or 98 when the type filter excludes 98, resolves a fresh location through
 * RouteHelper and returns it under the tapped name. Index 103 opens NfcInputDialog and 104 opens
 * the QrHandlerFactory picker. Any other entry with a non-empty name goes to handleSelection.
 */
package de.talnolor.ui.screens;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;

import de.talnolor.data.Location2;
import de.talnolor.framework.RouteHelper;
import de.talnolor.utils.AppUtils;

class SearchResultClickListener implements AdapterView.OnItemClickListener {
    final LocationSearchScreen screen;

    SearchResultClickListener(LocationSearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        this.screen.suggestionAdapter.refreshRemote();
        AppUtils.hideKeyboard(this.screen.getContext(), this.screen.rootView);

        Location2 location = this.screen.suggestionAdapter.getLocationAt(pos);
        if (isNearbyEntry(location)) {
            createSubLocation(location);
        } else if (isMapEntry(location)) {
            this.screen.openSecondaryPicker();
        } else if (isAddressEntry(location)) {
            this.screen.openHaltPicker();
        } else if (location.getName().length() > 0) {
            this.screen.handleSelection(location);
        }
    }

    private boolean isNearbyEntry(@NonNull Location2 location) {
        // With a filter of {1, 2}, a type 98 entry fails containsType and takes this branch; with
        // no filter set, it does not.
        return location.getTypeIndex() == 96 || (location.getTypeIndex() == 98 && !this.screen.containsType(98));
    }

    private boolean isMapEntry(@NonNull Location2 location) {
        return location.getTypeIndex() == 103;
    }

    private boolean isAddressEntry(@NonNull Location2 location) {
        return location.getTypeIndex() == 104;
    }

    private void createSubLocation(Location2 location) {
        Location2 nearbyEntry = new Location2();
        nearbyEntry.setTypeIndex(98);
        // The new type 98 location is resolved with the screen and a selection callback; a null
        // result drops the tap.
        Location2 poi = RouteHelper.resolveLocation(this.screen.app, nearbyEntry, this.screen, new LocationSelectionCallback(this.screen), 0);
        if (poi != null) {
            poi.setName(location.getName());
            this.screen.selectAndReturn(poi);
        }
    }
}
