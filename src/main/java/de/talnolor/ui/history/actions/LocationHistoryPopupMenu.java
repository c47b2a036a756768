/*
 * Answers a tap on a location history item with a popup menu anchored on that item. The menu's
 * choices are handled by a LocationPopupMenuListener holding this handler and the location.
 */
package de.talnolor.ui.history.actions;

import android.support.v7.widget.PopupMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Location2;

public class LocationHistoryPopupMenu extends LocationHistoryClick {

    public LocationHistoryPopupMenu(AppContextProvider app){
        super(app);
    }
    @Override
    protected void onLocationClick(View itemView, Location2 loc) {
        PopupMenu popup = new PopupMenu(app.getContext(), itemView);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.haf_history_location_select_menu, popup.getMenu());
        MenuItem item = popup.getMenu().findItem(R.id.menu_show_departure_arrival);
        // The departure/arrival entry is hidden unless the location's type index is 1. The null
        // check keeps the menu working when the inflated menu has no such entry.
        if(item != null){

            if(loc.getTypeIndex() != 1){
                item.setVisible(false);
            }

        }

        popup.setOnMenuItemClickListener(new LocationPopupMenuListener(this, loc));
        popup.show();
    }

}
