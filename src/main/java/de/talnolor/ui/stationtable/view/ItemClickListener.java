/*
 * Opens journey details for a station table row, but only when the row is a favorite FareItem;
 * every other click is ignored.
 */
package de.talnolor.ui.stationtable.view;

import android.view.View;
import android.widget.AdapterView;

import de.talnolor.data.FareItem;
import de.talnolor.ui.screens.JourneyDetailsScreen;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final StationTableFragment owner;

    ItemClickListener(StationTableFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // handle item clicks on details screens
        Object item = owner.stationList.getAdapter().getItem(position);

        if (item instanceof FareItem) {
            FareItem fare = (FareItem) item;
            if (fare.isFavorite()) {
                JourneyDetailsScreen jds = new JourneyDetailsScreen(
                        owner.talnolorContext, owner.actionScreen, fare, fare.getStop());
                owner.talnolorContext.getTalnolorApp().showScreen(jds, null, 7);
            }
        }
    }
}
