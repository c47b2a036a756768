/*
 * Opens the full map when the home map preview is tapped. It prefers the mobilitymap navigation
 * stack over livemap and reuses an already open screen of that stack when there is one. It then
 * positions the camera and shows the screen on the chosen stack.
 */
package de.talnolor.home.view;

import android.view.View;

import de.talnolor.android.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.maps.control.CameraOptions;
import de.talnolor.maps.screen.BasicMapScreen;

import java.util.Arrays;

/*package-local*/ class MapOpenClickListener implements View.OnClickListener {
    final HomeModuleMapView mapView;

    MapOpenClickListener(HomeModuleMapView homeModuleMapView) {
        mapView = homeModuleMapView;
    }

    @Override
    public void onClick(View v) {
        BasicMapScreen screen = null;
        String stackName = null;
        // Stack names come from the haf_nav_stacknames resource array; mobilitymap is checked
        // first, so it wins when both names are listed.
        boolean canStartApp = Arrays
                .asList(mapView.appManager.getActivity().getResources()
                        .getStringArray(R.array.haf_nav_stacknames))
                .contains("mobilitymap");
        if (canStartApp) {
            // reuse an existing map screen of the stack if there is one
            BaseDialogFragment existingScreen = mapView.appManager.getActivity().findScreen("mobilitymap");
            // findScreen may return a non-map screen or none; in both cases a fresh map screen for
            // that stack is created instead.
            screen = existingScreen instanceof BasicMapScreen ? (BasicMapScreen) existingScreen
                    : new BasicMapScreen("mobilitymap", mapView.appManager, null);
            stackName = "mobilitymap";
        } else {
            canStartApp = Arrays
                    .asList(mapView.appManager.getActivity().getResources()
                            .getStringArray(R.array.haf_nav_stacknames)).contains("livemap");
            if (canStartApp) {
                BaseDialogFragment existingScreen = mapView.appManager.getActivity().findScreen("livemap");
                screen = existingScreen instanceof BasicMapScreen ? (BasicMapScreen) existingScreen
                        : new BasicMapScreen("livemap", mapView.appManager, null);
                stackName = "livemap";
            }
        }
        // screen stays null only when neither stack is listed, and then the tap does nothing.
        if (screen != null) {
            // A known last location is centred at zoom 15; otherwise the map restores its previous
            // area.
            if (mapView.lastLocation != null) {
                screen.moveCamera(new CameraOptions()
                        .setPositions(new GeoPoint[]{mapView.lastLocation})
                        .setZoom(15.0F));
            } else {
                screen.restoreMapArea();
            }
            // screen and stackName are always set in the same branch, so the screen is shown on
            // its own stack.
            mapView.appManager.getActivity()
                    .showScreen(screen, null, stackName, 12);
        }
    }
}
