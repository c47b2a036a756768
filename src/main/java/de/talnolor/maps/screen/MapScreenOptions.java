package de.talnolor.maps.screen;

/**
 * Switches a map screen between the map and the list of the stations on it.
 */
public class MapScreenOptions {
    final BasicMapScreen screen;

    MapScreenOptions(BasicMapScreen screen) {
        this.screen = screen;
    }

    /**
     * Puts the station list in the map's place.
     */
    public void showListView() {
        screen.showFragment(new MapListFragment(screen.talnolorContext, screen, screen.mapDataHelper));
        if (screen.mapContent != null) {
            screen.mapContent.setMode("LIST");
        }
    }

    /**
     * Puts the map back.
     */
    public void hideListView() {
        screen.showFragment(screen.mapView.asFragment());
        if (screen.mapContent != null) {
            screen.mapContent.setMode("MAP");
        }
    }
}
