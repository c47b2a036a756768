/*
 * Handles the map's current-position button. It logs a tracking event, then checks location
 * permission. If granted, it asks the location service for a position, which LocationCallback
 * moves the camera to. If not, it shows a long snackbar whose action opens the app settings.
 */
package de.talnolor.maps.view;

import android.support.design.widget.Snackbar;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.app.permission.LocationPermissions;
import de.talnolor.location.HeadingSourceFactory;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.utils.ViewUtils;

public class LocationButtonClickListener implements View.OnClickListener {

    final DefaultMapContent mapContent;

    protected LocationButtonClickListener(DefaultMapContent mapContent) {
        this.mapContent = mapContent;
    }

    @Override
    public void onClick(View v) {
        TrackingManager.sendEvent("map-current-position-button-clicked");
        LocationPermissions permissions = new LocationPermissions(mapContent.getContext());
        if (permissions.isGranted()) {
            // A fresh LocationCallback is created on each click.
            HeadingSourceFactory.getLocationService(mapContent.getContext()).requestLocation(5000L, new LocationCallback(mapContent));
        } else {
            Snackbar snackbar = ViewUtils.makeSnackbarFromResource(mapContent, R.string.haf_permission_location_snackbar, Snackbar.LENGTH_LONG);
            // The action receives this listener, so it can reach mapContent for the context.
            snackbar.setAction(R.string.haf_permission_location_snackbar_action, new PermissionSettingsClickListener(this));
            snackbar.show();
        }
    }

}
