package de.talnolor.maps.overlay2;

import android.content.Context;

import de.talnolor.data.Connection;
import de.talnolor.data.Connection3;
import de.talnolor.data.Location2;
import de.talnolor.data.StopItem;
import de.talnolor.data.favorites.TakeMeThereItem;
import de.talnolor.maps.MapEventListener;
import de.talnolor.maps.MapItem;
import de.talnolor.maps.MapPinType;

import java.util.Vector;

/**
 * Every overlay returned here has already gone through initAndLoad, so its routes and markers are
 * built.
 */
public class MapOverlayFactory {

    /**
     * creates a route overlay ({@link RouteOverlay}) from the connection
     *
     * @param context the context
     * @param connection the connection of the route
     * @param listener the map event listener to be notified after loading the route
     * @return a MapOverlay for this route
     */
    public static MapOverlay createOverlay(final Context context, final Connection connection, final MapEventListener listener) {
        // Same as the four-argument variant with shrink false.
        return createOverlay(context, connection, false, listener);
    }

    /**
     * creates a route overlay ({@link RouteOverlay}) or, if shrink is set, an {@link InactiveRouteOverlay}
     * from the connection
     *
     * @param context the context
     * @param connection the connection of the route
     * @param shrink if true, an {@link InactiveRouteOverlay} is created
     * @param listener the map event listener to be notified after loading the route
     * @return a MapOverlay for this route
     */
    public static MapOverlay createOverlay(final Context context, final Connection connection, final boolean shrink, final MapEventListener listener) {
        if (shrink) {
            return new InactiveRouteOverlay(context, connection, listener).initAndLoad();
        } else {
            return new RouteOverlay(context, connection, listener).initAndLoad();
        }
    }

    public static MapOverlay createOverlay(final Context context, final Connection3 journey, final MapEventListener listener, boolean showStopovers) {
        return new JourneyOverlay(context, journey, listener, showStopovers).initAndLoad();
    }

    /**
     * The marker list is copied into the overlay each time it loads.
     */
    public static MapOverlay createOverlay(final Context context, final Vector<MapItem> markers, final MapEventListener listener) {
        return new MarkerListOverlay(context, markers, listener).initAndLoad();
    }

    public static MapOverlay createOverlay(final Context context, final Location2 location, final MapPinType type, final MapEventListener listener) {
        return new LocationMarkerOverlay(context, location, type, listener).initAndLoad();
    }

    /**
     * A take-me-there item is shown as an EmojiMapHint overlay.
     */
    public static MapOverlay createOverlay(final Context context, final TakeMeThereItem currentJourney, final MapEventListener listener) {
        return new EmojiMapHint(context, currentJourney, listener).initAndLoad();
    }

    public static MapOverlay createOverlay(final Context context, final StopItem stopItem, final MapEventListener listener) {
        return new TrackOverlay(context, stopItem, listener).initAndLoad();
    }

}
