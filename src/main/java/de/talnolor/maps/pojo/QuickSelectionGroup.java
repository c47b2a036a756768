/*
 * Holds a quick-selection group: resource keys for its image, name and talkback text, its items
 * and three flags.
 */
package de.talnolor.maps.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups the QuickSelectionItems.
 */
public class QuickSelectionGroup {

    private String imageKey;
    private String nameKey;
    private String talkbackKey;
    /**
     * Starts empty, so a fresh group returns an empty list.
     */
    private List<QuickSelectionItem> quickSelectionItem = new ArrayList<>();
    private Boolean enabled;
    private Boolean shortcut;
    private Boolean showOnlyInQuickFilter;

    public String getImageKey() {
        return imageKey;
    }

    public String getNameKey() {
        return nameKey;
    }

    public String getTalkbackKey() {
        return talkbackKey;
    }

    public List<QuickSelectionItem> getQuickSelectionItem() {
        return quickSelectionItem;
    }

    /**
     * Boxed, so null when unset; getShowOnlyInQuickFilter instead maps null to false.
     */
    public Boolean getEnabled() {
        return enabled;
    }

    /**
     * Also boxed and can be null.
     */
    public Boolean getShortcut() {
        return shortcut;
    }

    public boolean getShowOnlyInQuickFilter() {
        return showOnlyInQuickFilter != null && showOnlyInQuickFilter;
    }

}
