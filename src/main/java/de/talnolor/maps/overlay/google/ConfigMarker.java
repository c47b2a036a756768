package de.talnolor.maps.overlay.google;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;

import de.talnolor.maps.MapDownloadItem;
import de.talnolor.maps.MapItem;
import de.talnolor.maps.control.google.GoogleMapFragment;
import de.talnolor.maps.livefollow.ProductInfoWindow;
import de.talnolor.utils.MobilityMapUtils;

/**
 * Marker for a configured map item: position and title come from the config's location, the base
 * z-index from its priority.
 */
public class ConfigMarker extends BaseMarker {

    private final MapItem config;

    /**
     * Erstellt einen neuen Marker.
     *
     * @param config      Config
     * @param icon        Symbol für Marker
     * @param style Stil
     */
    public ConfigMarker(@NonNull MapItem config, BitmapDescriptor icon, @NonNull GoogleMapFragment style) {
        this(config, icon, null, style);
    }

    /**
     * Erstellt einen neuen Marker direkt von Google
     *
     * @param config      Config
     * @param icon        Symbol für Marker
     * @param marker      Marker
     * @param style Stil
     */
    public ConfigMarker(@NonNull MapItem config, BitmapDescriptor icon, Marker marker, @NonNull GoogleMapFragment style) {
        super(icon, marker, style, config.getLocation().getCoordinates(), config.getLocation().getName(), true);
        this.config = config;
        setZIndex(config.getPriority());
    }

    @Override
    public MapItem getConfig() {
        return config;
    }

    /**
     * This marker has no download context and no icon factory; both getters always return null.
     */
    @Override
    public MapDownloadItem getMapContext() {
        return null;
    }

    /**
     * Does nothing; icons are set from the config in setSelected through setIcon or the
     * single-argument setIconResource.
     */
    @Override
    public void setIconResource(int index, Context context) {

    }

    /**
     * Selecting swaps in a bitmap built from the config and adds 487 to the current z-index, e.g.
     * priority 10 gives 497 and a second true call gives 984. Deselecting resets the z-index to
     * the priority.
     */
    @Override
    public void setSelected(boolean value, Context context) {
        super.setSelected(value, context);
        if (value) {
            setIcon(MobilityMapUtils.createSelectedMarkerBitmap(context, config));
            // selected markers are drawn above the others
            setZIndex(487 + getZIndex());
        } else {
            // Restores the config's bitmap first, else its resource index; if that index is 0 the
            // selected bitmap stays.
            if (config.getIcon() != null) {
                setIcon(config.getIcon());
            } else if (config.getIndex() != 0) {
                setIconResource(config.getIndex());
            }
            setZIndex(config.getPriority());
        }
    }

    @Override
    public ProductInfoWindow getIconFactory() {
        return null;
    }

}
