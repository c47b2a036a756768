/*
 * Routes a tap in the connection list according to the kind of model the adapter returns for the
 * tapped view. An EditableConnection goes to onLegUpdated, and a StopItem opens a map screen that
 * shows the route and zooms to that section. A Location2 opens a station table, and any other
 * model is ignored.
 */
package de.talnolor.ui.planner.actions;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.app.AppConfig;
import de.talnolor.data.EditableConnection;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;
import de.talnolor.data.StopItem;
import de.talnolor.maps.control.CameraOptions;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.ui.view.ItemSelectListener;

class ItemClickHandler implements ItemSelectListener {

    final ConnectionDetailsFragment screen;

    ItemClickHandler(ConnectionDetailsFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onItemSelected(ViewGroup parent, View itemView, int position) {
        Object holder = screen.connectionAdapter.createViewHolder(itemView);
        if (holder instanceof EditableConnection) {
            openStop((EditableConnection) holder);
        } else if (holder instanceof StopItem) {
            openTrip((StopItem) holder);
        } else if (holder instanceof Location2) {
            openMast((Location2) holder);
        }
    }

    private void openStop(EditableConnection stopName) {
        screen.onLegUpdated(stopName);
    }

    private void openTrip(StopItem stopItem) {
        BasicMapScreen mapScreen = new BasicMapScreen(screen.talnolorContext,
                                                      screen);
        mapScreen.addRouteOverlay(screen.connection);
        // Zooms to all points of the section's polyline when it has a non-empty one. Otherwise the
        // camera is framed on just the departure and arrival coordinates.
        if (stopItem.hasPolyline() && !stopItem.getPolyline().getPoints().isEmpty()) {
            GeoPoint[] shape = stopItem.getPolyline().getPoints().toArray(
                    new GeoPoint[stopItem.getPolyline().getPoints().size()]);
            mapScreen.zoomToPositions(new CameraOptions().setPositions(shape));
        } else {
            mapScreen.zoomToPositions(new CameraOptions().setPositions(
                    stopItem.getDeparture().getLocation().getCoordinates(), stopItem.getArrival().getLocation().getCoordinates()));
        }
        screen.talnolorContext.getActivity().showScreen(mapScreen, screen,
                                                          7);
    }

    private void openMast(Location2 mast) {
        // When the MAIN_MAST_SUPPORT setting is on (it is off by default) and the location has a
        // parent, the parent's station table opens instead. In every other case the tapped
        // location itself is used.
        if (AppConfig.getInstance().getBoolean("MAIN_MAST_SUPPORT", false) && mast.getParentLocation() != null) {
            mast = mast.getParentLocation();
        }
        screen.openStationTable(mast);
    }

}
