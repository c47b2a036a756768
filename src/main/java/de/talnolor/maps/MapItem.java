/*
 * Describes one map pin: a location, an index, a pin type and an optional icon. The shorter
 * constructors fill in a null icon or index 0, and no setters exist.
 */
package de.talnolor.maps;

import android.graphics.Bitmap;

import de.talnolor.data.Location2;

/**
 * A general item type for maps
 */
public class MapItem {

    private Location2 location;
    private int index;
    private MapPinType type;
    private Bitmap icon;
    /**
     * Fixed at 1009 with no setter, so every item reports the same priority.
     */
    private float priority = 1009;

    public MapItem(Location2 location, int index, MapPinType type, Bitmap icon) {
        super();

        this.location = location;
        this.index = index;
        this.type = type;
        this.icon = icon;
    }

    public MapItem(Location2 location, int index, MapPinType type) {
        this(location, index, type, null);
    }

    public MapItem(Location2 location, Bitmap icon, MapPinType type) {
        this(location, 0, type, icon);
    }

    public Location2 getLocation() {
        return location;
    }

    public int getIndex() {
        return index;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public MapPinType getType() {
        return type;
    }

    public float getPriority() {
        return priority;
    }
}
