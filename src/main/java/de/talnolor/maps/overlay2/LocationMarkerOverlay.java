/*
 * Shows one location as a single marker with no routes. The bitmap depends on the pin type: START
 * and DESTINATION use fixed drawables, and any other type uses the icon from LocationIconFactory,
 * each scaled to the default marker diameter.
 */
package de.talnolor.maps.overlay2;

import android.content.Context;
import android.graphics.Bitmap;

import de.talnolor.android.R;
import de.talnolor.data.Location2;
import de.talnolor.maps.MapEventListener;
import de.talnolor.maps.MapItem;
import de.talnolor.maps.MapPinType;
import de.talnolor.utils.BitmapUtils;
import de.talnolor.utils.LocationIconFactory;

import java.util.Vector;

public class LocationMarkerOverlay extends MapOverlay {

    private Location2 location;
    private MapPinType type;

    LocationMarkerOverlay(Context context, Location2 location, MapPinType type, MapEventListener listener) {
        super(context, listener);
        this.location = location;
        this.type = type;
    }

    @Override
    protected void loadData() {
        // Both vectors are replaced on each load, so a refresh builds a new marker bitmap instead
        // of adding a second marker.
        routes = new Vector<>();
        markers = new Vector<>();
        Bitmap bitmap = createMarkerBitmap();
        markers.add(new MapItem(location, bitmap, type));
    }

    private Bitmap createMarkerBitmap() {
        Bitmap bitmap;
        switch (type) {
            case START:
                bitmap = BitmapUtils.loadScaledBitmap(context, R.drawable.haf_location_start, markerDiameter);
                break;
            case DESTINATION:
                bitmap = BitmapUtils.loadScaledBitmap(context, R.drawable.haf_location_target, markerDiameter);
                break;
            default:
                LocationIconFactory resFactory = new LocationIconFactory(context, location);
                bitmap = BitmapUtils.scaleBitmap(context, resFactory.getMapBitmap(14.5f), markerDiameter);
                break;
        }
        return bitmap;
    }
}
