package de.talnolor.maps.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * The mobility map configuration: its location groups and quick selection groups.
 */
public class MobilityMap {

    /**
     * Null when not configured.
     */
    private Boolean enabled;
    /**
     * Both lists start empty. The getters return the lists themselves.
     */
    private List<LocationGroup> locationGroup = new ArrayList<>();
    private List<QuickSelectionGroup> quickSelectionGroup = new ArrayList<>();

    public Boolean getEnabled() {
        return enabled;
    }

    public List<LocationGroup> getLocationGroup() {
        return locationGroup;
    }

    public List<QuickSelectionGroup> getQuickSelectionGroup() {
        return quickSelectionGroup;
    }
}
