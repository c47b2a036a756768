/*
 * Tapping the station field opens a location search screen. That screen shares the request
 * screen's autoComplete handler and is limited to type 1 results. The hint is set through both the
 * resource setter and a plain string.
 */
package de.talnolor.ui.stationtable.screens;

import android.view.View;

import de.talnolor.android.R;
import de.talnolor.ui.screens.LocationSearchScreen;

class StationHintClickListener implements View.OnClickListener {

    final StationTableRequestScreen chooser;

    StationHintClickListener(StationTableRequestScreen chooser) {
        this.chooser = chooser;
    }

    @Override
    public void onClick(View v) {
        LocationSearchScreen inputScreen = new LocationSearchScreen(chooser.talnolorContext, chooser, chooser.autoComplete, 100)
                .setTypes(new int[]{1}).setHintResource(R.string.haf_hint_station);
        inputScreen.setHint(chooser.getContext().getString(R.string.haf_hint_station));
        chooser.talnolorContext.getNavigator().showScreen(inputScreen, chooser, 7);
    }
}
