/*
 * On click, marks as saved favorites the departure and arrival locations of every section of the
 * current connection whose type index is 1.
 */
package de.talnolor.ui.planner.actions;

import android.view.View;

import de.talnolor.data.Location2;
import de.talnolor.data.SectionDetail;
import de.talnolor.data.favorite.FavoriteManager;

class SaveConnectionsClickListener implements View.OnClickListener {

    final ConnectionDetailsFragment screen;

    SaveConnectionsClickListener(ConnectionDetailsFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < screen.connection.getSectionCount(); i++) {
            SectionDetail section = screen.connection.getSection(i);
            Location2 location = section.getDeparture().getLocation();
            // Both ends of each section are checked separately. Locations with any other type
            // index are left untouched, and a connection with no sections saves nothing.
            if (location.getTypeIndex() == 1) {
                FavoriteManager.setSavedFavorite(location, true);
            }
            location = section.getArrival().getLocation();
            if (location.getTypeIndex() == 1) {
                FavoriteManager.setSavedFavorite(location, true);
            }
        }

    }

}
