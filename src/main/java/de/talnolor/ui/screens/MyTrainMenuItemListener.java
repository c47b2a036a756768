/*
 * Maps a choice in a stop's popup menu to an action on the MyTrain screen for the stop it was
 * created for.
 */
package de.talnolor.ui.screens;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import de.talnolor.android.R;
import de.talnolor.data.Stop2;

class MyTrainMenuItemListener implements PopupMenu.OnMenuItemClickListener {
   final MyTrainPopupMenuHandler owner;
   final Stop2 journey;

   MyTrainMenuItemListener(MyTrainPopupMenuHandler owner, Stop2 journey) {
      this.owner = owner;
      this.journey = journey;
   }

   @Override
   public boolean onMenuItemClick(MenuItem item) {

      // Departure and arrival tables differ only in the flag passed on.
      if (item.getItemId() == R.id.menu_show_departure) {
         owner.owner.openStationTable(journey, true);
      } else if (item.getItemId() == R.id.menu_show_arrival) {
         owner.owner.openStationTable(journey, false);
      } else if (item.getItemId() == R.id.menu_take_location_as_start) {
         owner.owner.openJourney(journey);
      } else {
         // Returning false marks the item as not handled, so other menu handling still sees it.
         return false;
      }
      return true;
   }
}
