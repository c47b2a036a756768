/*
 * Snackbar action that passes the host context of its owning edit model to
 * AppUtils.openAppSettings. It reads the model's package-private host field, so it depends on
 * staying in this package.
 */
package de.talnolor.ui.takemethere.viewmodel;

import android.view.View;

import de.talnolor.utils.AppUtils;

// opens the app settings from the permission snackbar
class MapModelClickListener implements View.OnClickListener {
    final MapTakeMeThereItemEditModel model;

    MapModelClickListener(MapTakeMeThereItemEditModel model) {
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openAppSettings(model.host.getContext());
    }
}
