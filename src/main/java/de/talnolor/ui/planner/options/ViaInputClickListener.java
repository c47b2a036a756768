/*
 * Opens a location search for the via at this listener's index, without local results and with the
 * via hint, through the app with code 7.
 */
package de.talnolor.ui.planner.options;

import android.view.View;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.ui.screens.LocationSearchScreen;

class ViaInputClickListener implements View.OnClickListener {

    final ConnectionOptions options;

    int index;

    public ViaInputClickListener(ConnectionOptions options, int index) {
        this.options = options;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        LocationSearchScreen locationScreen = new LocationSearchScreen(options.app, options.framework,
                options.profileManager, 300 + index);
        locationScreen.setLocalResults(false);
        locationScreen.setHintResource(R.string.haf_hint_via_input);
        // Only the default STATION value limits results to type 1; any other configured value
        // leaves the types as the screen has them.
        switch (AppConfig.getInstance().getString("CONNECTION_OPTIONS_VIAS_TYPE", "STATION")) {
            case "STATION":
                locationScreen.setTypes(new int[] { 1 });
                break;
            default:
        }
        // Prefills the search text with the current via's name when this slot already holds a
        // location.
        if (options.request.getViaLocation(index) != null) {
            locationScreen.setText(options.request.getViaLocation(index).getName(), true);
        }
        locationScreen.setHint(options.context.getString(R.string.haf_hint_via_input));
        options.app.getTalnolorApp().openScreen(locationScreen, options.framework, 7);
    }
}
