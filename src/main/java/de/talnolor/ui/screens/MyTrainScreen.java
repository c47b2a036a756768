/*
 * Journey details screen for the MyTrain feature. Tapping a stop opens a popup that can show that
 * stop's departures or arrivals, or start a journey search from it. Both use a date and time built
 * from the stop and the route, and the option to take the journey as a train is hidden.
 */
package de.talnolor.ui.screens;

import android.support.annotation.NonNull;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Connection3;
import de.talnolor.data.ConnectionChecksum;
import de.talnolor.data.DateTime;
import de.talnolor.data.Stop2;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.data.request.search.DestinationSearchParams;
import de.talnolor.ui.stationtable.screens.StationTableScreen;
import de.talnolor.ui.stationtable.screens.StationTableTabScreen;

public class MyTrainScreen extends JourneyDetailsScreen implements MyTrainMarker {

   public MyTrainScreen(AppContextProvider appContext, Connection3 connection) {
      super(appContext, null, connection, null);

      setTitle(getContext().getString(R.string.haf_nav_title_mytrain));
   }

   @Override
   protected boolean isTakeAsTrainVisible() {
      return false;
   }

   @NonNull
   @Override
   protected StopClickListener createStopClickListener() {
      return new MyTrainPopupMenuHandler(this);
   }

   void openJourney(Stop2 stop) {
      // Null destination: only the origin and time are given, taken from the stop as a departure
      // point.
      JourneyRequest request = new JourneyRequest(
            stop.getLocation(),
            null,
            buildTimeSpec(stop, false));

      talnolorContext.getTalnolorApp().requestJourneys(request, true, Integer.valueOf(200), false, false);
   }

   void openStationTable(Stop2 stop, boolean isDeparture) {
      DestinationSearchParams params = new DestinationSearchParams(
            stop.getLocation(),
            buildTimeSpec(stop, isDeparture),
            isDeparture);

      StationTableScreen tabScreen = StationTableTabScreen.createView(talnolorContext, this, params);
      tabScreen.setupToolbar();

      talnolorContext.getTalnolorApp().pushScreen(tabScreen, this, 7);
   }

   @NonNull
   private DateTime buildTimeSpec(Stop2 stop, boolean isDeparture) {
      DateTime dateTime = new DateTime();

      int hhmm = ConnectionChecksum.resolveTime(stop, isDeparture);
      // A negative time means the stop has none for this direction, so the current time is used.
      if (hhmm < 0) {
         hhmm = dateTime.getHhmm();
      }

      // take the day from the route start, falling back to today
      DateTime time = journey.getRoute().getDate();
      if (time == null) {
         time = dateTime;
      }

      // Example: a route dated day N and a stop time of 1430 give day N at 1430; with no route
      // date, day N is today.
      return new DateTime(time.getDaysSince1980(), hhmm);
   }
}
