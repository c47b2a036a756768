package de.talnolor.maps.pojo;

/**
 * A quick selection entry that switches a map setting: VIEW_MODE, TRAFFIC or TIME.
 */
public class SettingsLayer {

    private String id;
    /**
     * Null when not configured.
     */
    private Boolean enabled;

    public String getId() {
        return id;
    }

    public Boolean getEnabled() {
        return enabled;
    }
}
