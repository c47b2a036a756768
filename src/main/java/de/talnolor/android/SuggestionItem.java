package de.talnolor.android;

import android.graphics.drawable.Drawable;

import de.talnolor.data.Location2;
import de.talnolor.utils.LocationIconFactory;

/**
 * An item in a <code>SuggestionList</code>.
 */
class SuggestionItem {
    
    /** The location associated with this suggestion. */
    Location2 location;
    
    /** The title for this location. */
    String name;

    /** The description for this location. */
    String label;

    /** The icon to show for this location. */
    Drawable icon;

    // Internally used fields

    /* package */ int score;
    /* package */ boolean recentFlag;
    /* package */ boolean nearbyFlag;
    /* package */ boolean favoriteFlag;
    /* package */ boolean historyFlag;
    /* package */ boolean selected;
    /**
     * Kinds 0 to 3 set the history, favorite, recent or nearby flag; any other value leaves all
     * flags false.
     */
    private int kind;
    final LocationSearchAdapter adapter;
    
    /**
     * Creates a new suggestion item.
     * 
     * @param name The name.
     * @param label The label.
     * @param icon The icon.
     * @param location The location.
     */
    public SuggestionItem(LocationSearchAdapter adapter, String name, String label, Drawable icon, Location2 location, int kind) {
        this.adapter = adapter;
        this.name = name;
        this.label = label;
        this.icon = icon;
        this.location = location;
        this.kind = kind;
        applyKind();
    }

    /**
     * Creates a new suggestion item.
     */
    public SuggestionItem(LocationSearchAdapter adapter, Location2 location, int kind) {
        // The name comes from the location, the label stays null and the icon is built from the
        // location.
        this(adapter, location.getName(), null, new LocationIconFactory(adapter.appHolder.getContext(), location).getIcon(), location, kind);
    }
    
    /**
     * Applies the item kind to this item, changing its type flag.
     */
    private void applyKind() {
        // All flags are cleared first so only the flag of this item's own kind remains.
        historyFlag = false;
        favoriteFlag = false;
        recentFlag = false;
        nearbyFlag = false;
        switch (kind) {
            case 0: historyFlag = true; break;
            case 1: favoriteFlag = true; break;
            case 2: recentFlag = true; break;
            case 3: nearbyFlag = true; break;
        }
    }

    /**
     * Resets this item to its standby mode.
     */
    public void reset() {
        // Drops flags merged in from duplicates and the selection, returning the item to its kind
        // alone.
        applyKind();
        selected = false;
        score = 0;
    }
    
    /**
     * Gets the priority to be used if multiple match the input.
     * 
     * @return The priority.
     */
    public int getPriority() {
        // Selected wins with 100; then history 4, recent 3, favorite 2, nearby 1. A merged item
        // takes its highest flag.
        if (selected) return 100;
        if (historyFlag) return 4;
        if (recentFlag) return 3;
        if (favoriteFlag) return 2;
        if (nearbyFlag) return 1;
        return 0;
    }
    
    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return name;
    }

}
