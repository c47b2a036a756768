/*
 * Default stop click handler of the journey details screen; it opens the station table for the
 * clicked stop.
 */
package de.talnolor.ui.screens;

import android.view.View;

import de.talnolor.app.AppConfig;
import de.talnolor.data.Location2;
import de.talnolor.data.Stop2;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.ui.stationtable.screens.StationTableTabScreen;

class StopClickHandler implements StopClickListener {

    final JourneyDetailsScreen screen;

    StopClickHandler(JourneyDetailsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onStopClick(Stop2 stop, View source) {
        // A config flag turns stop clicks off entirely, and null stops are ignored too.
        if (!AppConfig.getInstance().getBoolean("JOURNEY_DETAIL_STOPS_NOT_CLICKABLE", false)) {
            if (stop != null) {
                Location2 location = stop.getLocation();

                // With main mast support on, the stop's parent location is used when it has one.
                if (AppConfig.getInstance().getBoolean("MAIN_MAST_SUPPORT", false) && location.getParentLocation() != null) {
                    location = location.getParentLocation();
                }

                // The station table is created with the details screen as its parent.
                BaseDialogFragment stopScreen = StationTableTabScreen.createForStation(screen.talnolorContext, screen, location);
                screen.talnolorContext.getTalnolorApp().showScreen(stopScreen, screen, 7);


            }
        }
    }

}
