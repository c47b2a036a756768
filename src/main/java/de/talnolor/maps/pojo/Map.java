/*
 * Holds one map's configuration: feature switches, modes, bounding boxes, and nested live-map,
 * mobility-map and network-layer settings. Most Boolean switches are returned boxed and so may be
 * null; only the persistent-settings flag is reduced to false when missing. Nested objects are
 * returned as stored and may be null.
 */
package de.talnolor.maps.pojo;

import java.util.ArrayList;
import java.util.List;

public class Map {

    private String name;
    private Boolean tiltEnabled;
    private Boolean rotationEnabled;
    private Boolean locationSearchEnabled;
    private Boolean settingsScreenEnabled;
    private Boolean settingsScreenSinglePage;
    private Boolean markPositionEnabled;
    private Boolean showBoundingBoxEnabled;
    private Boolean currentPositionEnabled;
    private Boolean externalProductFilterEnabled;
    private Boolean clearOnDestroy;
    /**
     * Starts empty, so modes is never null on a fresh instance.
     */
    private List<MapMode> modes = new ArrayList<>();
    private BoundingBox boundingBox;
    private BoundingBox boundingBoxMax;
    private Reachability reachability;
    private LiveMap livemap;
    private MobilityMap mobilitymap;
    private Boolean augmentedReality;
    private Boolean saveSettingsPersistent;
    private HaitiLayer networkLayer;

    /**
     * No default is assigned, so this can be null.
     */
    public LiveMap getLivemap() {
        return livemap;
    }

    public MobilityMap getMobilitymap() {
        return mobilitymap;
    }

    public String getName() {
        return name;
    }

    /**
     * Unboxing this directly throws NullPointerException when the value is absent; compare it with
     * Boolean.TRUE instead.
     */
    public Boolean getTiltEnabled() {
        return tiltEnabled;
    }

    public Boolean getRotationEnabled() {
        return rotationEnabled;
    }

    public Boolean getLocationSearchEnabled() {
        return locationSearchEnabled;
    }

    public Boolean getSettingsScreenEnabled() {
        return settingsScreenEnabled;
    }

    public Boolean getSettingsScreenSinglePage() {
        return settingsScreenSinglePage;
    }

    public Boolean getMarkPositionEnabled() {
        return markPositionEnabled;
    }

    public Boolean getShowBoundingBoxEnabled() {
        return showBoundingBoxEnabled;
    }

    public Boolean getCurrentPositionEnabled() {
        return currentPositionEnabled;
    }

    public Boolean getExternalProductFilterEnabled() {
        return externalProductFilterEnabled;
    }

    public Boolean getClearOnDestroy() {
        return clearOnDestroy;
    }

    public List<MapMode> getModes() {
        return modes;
    }

    /**
     * Either bounding box may be null; neither has a default.
     */
    public BoundingBox getBoundingBox() {
        return boundingBox;
    }

    public BoundingBox getBoundingBoxMax() {
        return boundingBoxMax;
    }

    public Reachability getReachability() {
        return reachability;
    }

    /**
     * Returns false for both null and FALSE.
     */
    public boolean getSaveSettingsPersistent() {
        return saveSettingsPersistent != null && saveSettingsPersistent;
    }

    /**
     * The getter name differs from its field, augmentedReality.
     */
    public Boolean getAugmentedRealityEnabled() {
        return augmentedReality;
    }

    public HaitiLayer getNetworkLayer() {
        return networkLayer;
    }
}
