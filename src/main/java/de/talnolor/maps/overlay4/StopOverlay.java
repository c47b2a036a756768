/*
 * Places a marker for a map config item, taking its position and title from the item's location.
 * Stopover pins start hidden. Selecting the marker swaps in a generated selected bitmap and raises
 * its offset; deselecting restores the item's own icon and priority. No info window or journey is
 * attached.
 */
package de.talnolor.maps.overlay4;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import de.talnolor.maps.MapDownloadItem;
import de.talnolor.maps.MapItem;
import de.talnolor.maps.MapPinType;
import de.talnolor.maps.events.OsmMapView;
import de.talnolor.maps.livefollow.ProductInfoWindow;
import de.talnolor.utils.MobilityMapUtils;

/**
 * A marker placed on the map for a config item.
 */
public class StopOverlay extends BaseOverlay {
    /**
     * the underlying config item.
     */
    private final MapItem mapItem;

    /**
     * constructor
     *
     * @param context application context
     * @param item    the config source item
     * @param icon    the base icon of the marker
     */
    public StopOverlay(Context context, @NonNull MapItem item, Bitmap icon, @NonNull OsmMapView mapView) {
        // The visible flag is false only for STOPOVER pins.
        super(context, icon, mapView, item.getLocation().getCoordinates(), item.getLocation().getName(), item.getType() != MapPinType.STOPOVER);
        mapItem = item;
        // The item's priority becomes the offset, which the base class passes on as the marker z
        // index once it is added.
        setOffset(item.getPriority());
    }

    @Override
    public MapItem getConfig() {
        return mapItem;
    }

    @Override
    public MapDownloadItem getMapContext() {
        // Stop markers have no journey, so there is no map context.
        return null;
    }

    @Override
    public void setIconResource(int resId, Context context) {

    }

    @Override
    public void setSelected(boolean selected, Context context) {
        super.setSelected(selected, context);
        if (selected) {
            // The offset grows by 487, which `setOffset` passes on as the z index, so the selected
            // marker sorts above markers with smaller offsets.
            setIcon(MobilityMapUtils.createSelectedMarkerBitmap(context, mapItem));
            setOffset(getOffset() + 487);
        } else {
            // When the item has no icon of its own, the selected bitmap stays in place.
            if (mapItem.getIcon() != null) {
                setIcon(mapItem.getIcon());
            } else if (mapItem.getIndex() != 0) {
                setZIndex(mapItem.getIndex());
            }
            // Resetting to the priority undoes the raise made on selection.
            setOffset(mapItem.getPriority());
        }

    }

    @Override
    public ProductInfoWindow getIconFactory() {
        // Returning null here means `setPosition` in the base class hands a null listener to the
        // marker.
        return null;
    }
}
