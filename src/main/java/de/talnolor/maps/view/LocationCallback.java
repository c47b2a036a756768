/*
 * Receives a single location request's outcome for the map content. A position moves the camera to
 * that point and marks it as the selected location. An error shows a confirm dialog, and
 * LocationSettingsResultListener may then open the system location settings. Timeout and stop are
 * ignored.
 */
package de.talnolor.maps.view;

import de.talnolor.android.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.location.GpsPosition;
import de.talnolor.location.LocationEvent;
import de.talnolor.location.LocationListener;
import de.talnolor.maps.control.CameraOptions;
import de.talnolor.ui.screens.ConfirmDialog;

class LocationCallback implements LocationListener {

    final DefaultMapContent mapContent;

    LocationCallback(DefaultMapContent mapContent) {
        this.mapContent = mapContent;
    }

    @Override
    public void onTimeout() {

    }

    @Override
    public void onError(LocationEvent event) {
        String title = mapContent.getContext().getString(R.string.haf_gps_off_title);
        String hint = mapContent.getContext().getString(R.string.haf_gps_off_hint);
        // The dialog's positive button is labelled with the settings string and its negative
        // button with cancel. The 0 is passed through as given.
        new ConfirmDialog(mapContent.getContext(), new LocationSettingsResultListener(this), title, hint, 0, mapContent.getContext().getString(R.string.haf_settings), mapContent.getContext().getString(R.string.haf_cancel)).show();
    }

    @Override
    public void onLocation(GpsPosition position) {
        // The camera fits a one-element position array, so it centres on the single point.
        mapContent.screen.moveCamera(new CameraOptions().setPositions(new GeoPoint[]{position.getGeoPoint()}));
        mapContent.screen.setSelectedLocation(position.getGeoPoint());
    }

    @Override
    public void onStop() {

    }

}
