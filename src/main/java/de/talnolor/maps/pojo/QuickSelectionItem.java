package de.talnolor.maps.pojo;

/**
 * One entry of a quick selection group. It refers to a location layer, a map setting or a network
 * layer.
 */
public class QuickSelectionItem {

    private String id;
    private LocationLayer layerRef;
    private SettingsLayer settingsRef;
    private HaitiLayer haitiRef;
    /**
     * Null when not configured.
     */
    private Boolean quickSelectionEnabled;

    public String getId() {
        return id;
    }

    public LocationLayer getLayerRef() {
        return layerRef;
    }

    public SettingsLayer getSettingsRef() {
        return settingsRef;
    }

    public HaitiLayer getHaitiRef() {
        return haitiRef;
    }

    public Boolean getQuickSelectionEnabled() {
        return quickSelectionEnabled;
    }
}
