/*
 * Receives map events for the screen and forwards most of them, in list order, to every listener
 * in the screen's mapListeners. Some events also act on the screen. Viewport changes zoom the map,
 * and a removed layer either closes the flyout or starts an address lookup. A selected route is
 * tracked, selected and shown in a flyout. Position changes are not forwarded; they only start an
 * address lookup with both flags set.
 */
package de.talnolor.maps.screen;

import android.support.annotation.NonNull;

import de.talnolor.maps.flyout.Flyout;
import de.talnolor.maps.flyout.LocationFlyout;
import de.talnolor.maps.layer.LayerBase;
import de.talnolor.maps.layer.PointLayer;
import de.talnolor.maps.layer.RouteLayer;
import de.talnolor.maps.layer.TimedPointLayer;
import de.talnolor.maps.listener.MapListener;
import de.talnolor.maps.overlay.MapItem;
import de.talnolor.tracking.TrackingManager;

class MapListenerRelay implements MapListener {

    final BasicMapScreen screen;

    MapListenerRelay(BasicMapScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onViewportChanged(@NonNull LayerBase layer) {
        // The screen zooms before any listener is told of the change.
        screen.zoomToPoints(layer.getLocations(), layer.getZoom());
        for (MapListener listener : screen.mapListeners) {
            listener.onViewportChanged(layer);
        }
    }

    @Override
    public void onLayerChanged(@NonNull PointLayer layer) {
        for (MapListener listener : screen.mapListeners) {
            listener.onLayerChanged(layer);
        }
    }

    @Override
    public void onLayerRemoved(@NonNull PointLayer layer) {
        // With a location already selected, the flyout is closed; otherwise the removed layer's
        // location is geocoded in a LocationSearchThread.
        if (screen.selectionHolder.hasLocation()) {
            screen.showFlyout((Flyout) null);
        } else {
            new LocationSearchThread(screen, layer.getLocation()).start();
        }

        for (MapListener listener : screen.mapListeners) {
            listener.onLayerRemoved(layer);
        }
    }

    @Override
    public void onMapObjectSelected(@NonNull RouteLayer routeLayer) {
        // The tracking event gets its type, category and product mask through
        // StationParamProvider.
        TrackingManager.sendEvent("map-location-selected", new StationParamProvider(this, routeLayer.getRoute()));
        screen.selectionHolder.showLocation(routeLayer.getRoute());
        for (MapListener listener : screen.mapListeners) {
            listener.onMapObjectSelected(routeLayer);
        }
        // The flyout is shown only after every listener has handled the selection.
        screen.showFlyout(new LocationFlyout(screen.talnolorContext, routeLayer.getRoute(), screen));
    }

    @Override
    public void onMapObjectDeselected(@NonNull RouteLayer routeLayer) {
        for (MapListener listener : screen.mapListeners) {
            listener.onMapObjectDeselected(routeLayer);
        }
    }

    @Override
    public void onMapTapped(@NonNull TimedPointLayer layer) {
        for (MapListener listener : screen.mapListeners) {
            listener.onMapTapped(layer);
        }
    }

    @Override
    public void onPositionChanged(@NonNull MapItem item, @NonNull PointLayer layer) {
        // Both flags are true, so StationFlyoutRunnable uses the toggled marker instead of calling
        // showLocation.
        new LocationSearchThread(screen, layer.getLocation(), true, true).start();
    }

    @Override
    public void onMapReset() {
        for (MapListener listener : screen.mapListeners) {
            listener.onMapReset();
        }
    }
}
