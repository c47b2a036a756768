/*
 * Builds the home map preview on the UI thread. It creates a map screen and makes a tap open the
 * full map or do nothing. It then attaches the screen to the home view, shows it and centres it on
 * the last known location.
 */
package de.talnolor.home.view;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.control.CameraOptions;
import de.talnolor.maps.screen.BasicMapScreen;

class HomeScreenCreator implements Runnable {
    final MapScreenDelayedOpener opener;

    HomeScreenCreator(MapScreenDelayedOpener delayedOpener) {
        opener = delayedOpener;
    }

    public void run() {
        BasicMapScreen mapScreen = new BasicMapScreen("homescreen", opener.mapView.appManager, null);
        mapScreen.refreshMap();

        // The listener choice follows hasMapScreen, so a tap only navigates if a livemap or
        // mobilitymap stack is listed in the navigation stacks.
        mapScreen.enablePreviewMode(
                opener.hasMapScreen() ? new MapOpenClickListener(opener.mapView) :
                        new EmptyClickListener(opener.mapView)
        );
        opener.mapView.mapScreen = mapScreen;
        opener.mapView.showMap();

        // Without a last known location the camera is not moved; with one it is centred there at
        // zoom 15.
        if (opener.mapView.lastLocation != null) {
            mapScreen.moveCamera(new CameraOptions()
                    .setPositions(new GeoPoint[]{opener.mapView.lastLocation})
                    .setZoom(15.0F));
        }
    }
}
