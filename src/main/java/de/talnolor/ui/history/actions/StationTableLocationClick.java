/*
 * Opens the departures tab screen for a location picked from the history, shown over whichever
 * screen is current when the item is tapped.
 */
package de.talnolor.ui.history.actions;

import android.view.View;

import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Location2;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.ui.stationtable.screens.StationTableTabScreen;

public class StationTableLocationClick extends LocationHistoryClick {
    public StationTableLocationClick(AppContextProvider app) {
        super(app);
    }

    @Override
    protected void onLocationClick(View itemView, Location2 loc) {
        // The previous screen is passed both to createForStation and to showScreen as the screen
        // the new one follows.
        BaseDialogFragment previousFragment = app.getTalnolorApp().getCurrentScreen(false);
        BaseDialogFragment departuresFragment =
            StationTableTabScreen.createForStation(app, previousFragment, loc);
        app.getTalnolorApp().showScreen(departuresFragment, previousFragment, 7);

    }
}
