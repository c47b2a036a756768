/*
 * Turns a tap on a candidate row into a result for the location list screen's caller.
 */
package de.talnolor.ui.screens;

import android.view.View;
import android.widget.AdapterView;

import de.talnolor.data.Location2;

class LocationItemClickListener implements AdapterView.OnItemClickListener {
   final LocationListScreen owner;

   LocationItemClickListener(LocationListScreen owner) {
      this.owner = owner;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // The position indexes the adapter's current items, which the load task filled through
      // setResults.
      Location2 location = owner.adapter.getItems().get(position);
      // With no listener set, the tap is ignored.
      if (owner.listener != null) {
         owner.listener.onResult(location, owner.listenerMode);
      }
   }
}
