package de.talnolor.data.favorites;

import android.graphics.Bitmap;

import de.talnolor.data.Location2;

/**
 * A take-me-there favorite. TakeMeThereStore uses the name as its key in every backing store, so
 * two items with equal names collide.
 */
public class TakeMeThereItem {

    
    private Location2 location;
    private String name;
    private String address;
    /**
     * Only one of address, icon and iconId is persisted, chosen in that order of preference. The
     * other two are lost on reload.
     */
    private Bitmap icon;
    private String iconId;
    private int position;
    
    public TakeMeThereItem() {
        // Position -1 means the item has no slot yet. TakeMeThereStore assigns one when the item
        // is added.
        this(null, null, null, -1);
    }

    public TakeMeThereItem(String name, String address, Location2 location, int index) {
        this.location = location;
        this.name = name;
        this.address = address;
        this.position = index;
    }

    /**
     * @return true if this item has no location
     */
    public boolean isLocationMissing() {
        return location == null;
    }
    
    
    /**
     * @return the location
     */
    public Location2 getLocation() {
        return location;
    }

    /**
     * @param location the location to set
     */
    public void setLocation(Location2 location) {
        this.location = location;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the address
     */
    public String getAddress() {
        return address;
    }

    /**
     * @param address the address to set
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * @return the icon
     */
    public Bitmap getIcon() {
        return icon;
    }

    /**
     * @param icon the icon to set
     */
    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    /**
     * @return the iconId
     */
    public String getIconId() {
        return iconId;
    }

    /**
     * @param iconId the iconId to set
     */
    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public int getPosition() {
        return position;
    }

    /**
     * The index in the store's ordered key list. The store rewrites it on add, replace, remove and
     * reload.
     */
    public void setPosition(int position) {
        this.position = position;
    }

}
