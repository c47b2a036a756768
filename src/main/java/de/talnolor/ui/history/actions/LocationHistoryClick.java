/*
 * Base handler for taps on location history items. It accepts only a LocationHistoryItemView and
 * reads the SavedFavorite that view holds. It reports use-favorite or use-history depending on
 * whether the entry is selected, then passes the stored location to onLocationClick, which each
 * subclass implements.
 */
package de.talnolor.ui.history.actions;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Location2;
import de.talnolor.data.favorite.SavedFavorite;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.ui.history.view.LocationHistoryItemView;
import de.talnolor.ui.view.ItemSelectListener;

public abstract class LocationHistoryClick implements ItemSelectListener {

    protected AppContextProvider app;

    /**
     * With this constructor app stays null until a subclass assigns it, so an onLocationClick that
     * reads app needs it set before the first tap.
     */
    public LocationHistoryClick() {

    }

    public LocationHistoryClick(AppContextProvider app) {
        this.app = app;
    }

    @Override
    public void onItemSelected(ViewGroup viewGroup, View itemView, int index) {
        if (itemView instanceof LocationHistoryItemView) {
            SavedFavorite favorite = (SavedFavorite) ((LocationHistoryItemView) itemView).getHistoryItem();
            TrackingManager.sendEvent(favorite.getSelected() ? "use-favorite" : "use-history");
            Location2 loc = favorite.getEntry();
            onLocationClick(itemView, loc);
        }
    }

    protected abstract void onLocationClick(View itemView, Location2 loc);
}
