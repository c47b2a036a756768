/*
 * Starts a station request for the journey in a tapped row of the nearby list.
 */
package de.talnolor.ui.screens;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.stationlist.StationRequest;
import de.talnolor.ui.view.ItemSelectListener;
import de.talnolor.ui.view.NearbyJourneyView;

class NearbyJourneyClickListener implements ItemSelectListener {
   final NearbyJourneysScreen owner;

   NearbyJourneyClickListener(NearbyJourneysScreen owner) {
      this.owner = owner;
   }

   @Override
   public void onItemSelected(ViewGroup parent, View view, int position) {
      // Rows that are not NearbyJourneyView are ignored.
      if (view instanceof NearbyJourneyView) {
         NearbyJourneyView journeyView = (NearbyJourneyView) view;

         // The request always uses the app's default profile, with the nearby screen as its
         // screen.
         String profile = owner.talnolorContext.getTalnolorApp().getDefaultProfile();

         new StationRequest(owner.talnolorContext, owner, profile, journeyView.getJourney())
               .load();
      }
   }
}
