/*
 * Opens a location search dialog when an anti via slot is clicked, prefilled with the anti via
 * already in the owner's request at that index, and opens it for a result through the owner's app
 * and framework.
 */
package de.talnolor.ui.planner.options;

import android.view.View;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.ui.screens.LocationSearchScreen;

/**
 * opens location search for anti vias
 */
class AntiViaClickListener implements View.OnClickListener {
    int viaIndex;
    final ConnectionOptions owner;

    public AntiViaClickListener(ConnectionOptions pParent, int pIndex) {
        owner = pParent;
        viaIndex = pIndex;
    }

    @Override
    public void onClick(View v) {
        // The fourth argument is viaIndex plus 400, so index 2 passes 402.
        LocationSearchScreen dlg = new LocationSearchScreen(owner.app, owner.framework, owner.profileManager, viaIndex + 400);
        dlg.setLocalResults(false);
        dlg.setHintResource(R.string.haf_hint_via_input);

        // Only the value STATION sets search types; any other configured value leaves setTypes
        // uncalled.
        switch (AppConfig.getInstance().getString("CONNECTION_OPTIONS_VIAS_TYPE", "STATION")) {
            case "STATION":
                dlg.setTypes(new int[]{1});
                break;
        }

        // An empty slot leaves setText uncalled.
        if (owner.request.getAntiViaLocation(viaIndex) != null) {
            dlg.setText(owner.request.getAntiViaLocation(viaIndex).getName(), true);
        }
        dlg.setTitle(owner.context.getString(R.string.haf_hint_via_input));
        owner.app.getTalnolorApp().openForResult(dlg, owner.framework, 7);
    }
}
