/*
 * Opens a full map screen for the location when the preview is clicked. A location overlay is
 * added and the map zooms to it before the screen is shown on the fragment's host.
 */
package de.talnolor.ui.location.screen;

import android.view.View;

import de.talnolor.maps.screen.BasicMapScreen;

class MapOpenClickListener implements View.OnClickListener {
    final StationInfoFragment fragment;

    MapOpenClickListener(StationInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BasicMapScreen detailsMapScreen = new BasicMapScreen("mobilitymap", fragment.talnolorContext, fragment.host);
        detailsMapScreen.zoomToOverlayDefault(detailsMapScreen.addLocationOverlay(fragment.location));
        fragment.talnolorContext.getScreenNavigation().showScreen(detailsMapScreen, fragment.host, 7);
    }
}
