/*
 * Opens the app's settings screen from the location-permission snackbar action, using the map
 * content's context.
 */
package de.talnolor.maps.view;

import android.view.View;

import de.talnolor.utils.AppUtils;

class PermissionSettingsClickListener implements View.OnClickListener {

    final LocationButtonClickListener locationListener;

    PermissionSettingsClickListener(LocationButtonClickListener locationListener) {
        this.locationListener = locationListener;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openAppSettings(locationListener.mapContent.getContext());
    }

}
