package de.talnolor.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import de.talnolor.app.AppConfig;
import de.talnolor.maps.control.MapController;
import de.talnolor.maps.control.google.GoogleMapFragment;
import de.talnolor.maps.events.OsmMapView;
import de.talnolor.maps.overlay2.MapConfig;

/**
 * Factory class that generates maps according to the style specified in the app config.
 *
 */
public class MapViewFactory {
    /**
     * Created on the first call to getInstance and reused afterwards.
     */
    private static MapViewFactory instance = null;

    private MapStyle style;

    /**
     * @return A static instance of this factory
     */
    public static MapViewFactory getInstance() {
        if (instance == null) {
            instance = new MapViewFactory();
        }
        return instance;
    }

    /**
     * Constructs a new MapViewFactory. Reads the map style from the app config.
     */
    @SuppressLint("DefaultLocale")
    private MapViewFactory() {
        // read global setting
        try {
            String styleStr = AppConfig.getInstance().getString("MAP_STYLE", "GOOGLE");
            // Upper-casing accepts any case in the config, e.g. "osm" matches OSM. If reading or
            // parsing fails, the error is logged and the Google style is used.
            style = MapStyle.parse(styleStr.toUpperCase());
        } catch (Exception ex) {
            Log.w("MAPS", "Error in MapStyle: " + ex.getMessage());
        }
        if (style == null) {
            style = MapStyle.GOOGLE;
        }
    }

    /**
     * Creates a new map according the style specified.
     *
     * @param context A valid android context for resources lookup
     * @param config  the map settings
     * @return a new instance of MapController
     */
    public MapController createMap(Context context, MapConfig config) {
        // Uses the style read once when the factory was built; later config changes are not picked
        // up.
        return createMap(context, config, style);
    }

    /**
     * Creates a new map according to the style specified. Forces the style to be used.
     *
     * @param context A valid android context for resources lookup
     * @param config  the map settings
     * @param style   the map style to use.
     * @return A new instance of MapController
     */
    public MapController createMap(Context context, MapConfig config, MapStyle style) {
        MapController adapter;

        // The style must not be null, because switching on null throws NullPointerException. Every
        // style other than OSM, including GOOGLE, yields a Google map.
        switch (style) {
            case GOOGLE:
                adapter = new GoogleMapFragment(context, config);
                break;
            case OSM:
                adapter = new OsmMapView(context, config);
                break;
            default:
                adapter = new GoogleMapFragment(context, config);
                break;
        }

        return adapter;
    }
}
