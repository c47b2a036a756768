/*
 * Shows at most one highlighted station pin on the map and remembers its location. showLocation
 * replaces any existing pin, and toggleLocation alternates between showing a draggable pin and
 * removing it. location and locationMarker are set and cleared together, so hasLocation tells
 * whether a pin is shown.
 */
package de.talnolor.maps.livemap;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import de.talnolor.android.R;
import de.talnolor.data.Location2;
import de.talnolor.maps.MapPinType;
import de.talnolor.maps.control.MapController;
import de.talnolor.maps.overlay.MapItem;
import de.talnolor.utils.BitmapUtils;
import de.talnolor.utils.LocationIconFactory;

public class SelectedLocationMarker {

    private Context context;

    private Location2 location;

    private MapItem locationMarker;

    /**
     * Set by toggleLocation and cleared with the pin; non-null means the next toggle removes the
     * pin.
     */
    private MapItem toggledMarker;

    private MapController overlay;

    private int markerDiameter;

    public SelectedLocationMarker(@NonNull Context context, @NonNull MapController overlay) {
        this.context = context;
        this.overlay = overlay;
        markerDiameter = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_default_diameter);
    }

    /**
     * Acts only when a pin exists; removes it from the overlay by its location and also forgets a
     * toggled pin.
     */
    private void clearLocation() {
        if (locationMarker != null) {
            locationMarker.setSelected(false, context);
            overlay.removeStation(location);
            locationMarker = null;
            location = null;
            toggledMarker = null;
        }
    }

    public MapItem showLocation(Location2 location) {
        clearLocation();
        // A null or hidden location leaves no pin, and the method then returns null.
        if (location != null && !(location.isHidden())) {
            Bitmap bitmap = new LocationIconFactory(context, location).getMapBitmap(14.0F);
            // The icon is rescaled to the default marker diameter read once in the constructor.
            Bitmap scaledBitmap = BitmapUtils.scaleBitmap(context, bitmap, markerDiameter);
            de.talnolor.maps.MapItem item = new de.talnolor.maps.MapItem(location, scaledBitmap, MapPinType.NORMAL);
            locationMarker = overlay.getStationOverlay(item);
            locationMarker.setSelected(true, context);
            this.location = location;
        }
        return (locationMarker);
    }

    public boolean hasLocation() {
        return (location != null);
    }

    public Location2 getLocation() {
        return (location);
    }

    public MapItem toggleLocation(Location2 location) {
        if (toggledMarker == null) {
            toggledMarker = showLocation(location);
            if (toggledMarker != null) {
                toggledMarker.setDraggable(true);
            }
        } else {
            // Passing null clears the pin and returns null, so toggledMarker is reset whatever
            // location was given.
            toggledMarker = showLocation(null);
        }
        return (toggledMarker);
    }

    public MapItem getToggledMarker(Location2 location) {
        return (toggledMarker);
    }
}
