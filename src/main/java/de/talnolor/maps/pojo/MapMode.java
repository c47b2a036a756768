package de.talnolor.maps.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * A mode the map can be shown in: the system map, satellite or list view, or tile layers named by
 * configuration keys.
 */
public class MapMode {

    private String id;
    private String nameKey;
    private String noticeKey;
    private String hostKey;
    /**
     * Both lists start empty. The getters return the lists themselves.
     */
    private List<String> configKeys = new ArrayList<>();
    private List<String> retinaConfigKeys = new ArrayList<>();
    /**
     * Null when not configured.
     */
    private Boolean systemModeMap;
    private Boolean systemModeSatellite;
    private Boolean systemModeList;

    public String getId() {
        return id;
    }

    public String getNameKey() {
        return nameKey;
    }

    public String getNoticeKey() {
        return noticeKey;
    }

    public String getHostKey() {
        return hostKey;
    }

    public List<String> getConfigKeys() {
        return configKeys;
    }

    public List<String> getRetinaConfigKeys() {
        return retinaConfigKeys;
    }

    public Boolean getSystemModeMap() {
        return systemModeMap;
    }

    public Boolean getSystemModeSatellite() {
        return systemModeSatellite;
    }

    public Boolean getSystemModeList() {
        return systemModeList;
    }
}
