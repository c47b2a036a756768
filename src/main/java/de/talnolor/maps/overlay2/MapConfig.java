/*
 * Loads a named map configuration from bundled JSON resources with Gson and exposes its settings,
 * applying defaults for values the JSON leaves out. getInstance caches one instance per name in a
 * static map, so later calls for that name return the cached object. The constructor searches the
 * main, preview and picker config resources in that order and stops at the first resource that has
 * a map with the name. Boolean getters treat a missing value as false, except location search,
 * current position and clear on destroy, which default to true.
 */
package de.talnolor.maps.overlay2;

import android.content.Context;

import de.talnolor.android.R;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import de.talnolor.maps.pojo.BoundingBox;
import de.talnolor.maps.pojo.HaitiLayer;
import de.talnolor.maps.pojo.LiveMap;
import de.talnolor.maps.pojo.MapConfigurations;
import de.talnolor.maps.pojo.MapMode;
import de.talnolor.maps.pojo.MobilityMap;
import de.talnolor.maps.pojo.Reachability;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapConfig {

    private static Map<String, MapConfig> instances = new HashMap<String, MapConfig>();

    private String name;
    private de.talnolor.maps.pojo.Map mapConfig;

    public static MapConfig getInstance(Context context, String name) {
        MapConfig instance = instances.get(name);
        if (instance == null) {
            instance = new MapConfig(context, name);
        }
        instances.put(name, instance);
        return instance;
    }

    private MapConfig(Context context, String name) {
        this.name = name;
        Gson g = new Gson();
        MapConfigurations mapConfigs;
        try {
            mapConfigs = g.fromJson(new InputStreamReader(
                    context.getResources().openRawResource(R.raw.haf_map_config)), MapConfigurations.class);
            // There is no break, so if a resource has several maps with the same name, the last
            // one wins.
            for (de.talnolor.maps.pojo.Map map : mapConfigs.getMap()) {
                if (map.getName().equals(name)) {
                    mapConfig = map;
                }
            }
            // The next resource is read only when the earlier ones had no match.
            if (mapConfig == null) {
                mapConfigs = g.fromJson(new InputStreamReader(
                        context.getResources().openRawResource(R.raw.haf_map_preview_config)), MapConfigurations.class);
                for (de.talnolor.maps.pojo.Map map : mapConfigs.getMap()) {
                    if (map.getName().equals(name)) {
                        mapConfig = map;
                    }
                }
            }
            if (mapConfig == null) {
                mapConfigs = g.fromJson(new InputStreamReader(
                        context.getResources().openRawResource(R.raw.haf_map_picker_config)), MapConfigurations.class);
                for (de.talnolor.maps.pojo.Map map : mapConfigs.getMap()) {
                    if (map.getName().equals(name)) {
                        mapConfig = map;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while reading or parsing, including a missing resource, is rethrown as a
            // JsonParseException that names the key.
            throw new JsonParseException("invalid configuration for key: " + name, e);
        }
        // This check is outside the try, so a name found in none of the three resources fails with
        // its own missing-configuration message.
        if (mapConfig == null) {
            throw new JsonParseException("missing configuration for key: " + name);
        }
    }

    public String getName() {
        return name;
    }

    public MobilityMap getMobilityMap() {
        return mapConfig.getMobilitymap();
    }

    public LiveMap getLiveMap() {
        return mapConfig.getLivemap();
    }

    public List<MapMode> getModes() {
        // Returns a new empty list when no modes are configured, so callers never get null.
        return mapConfig.getModes() != null ? mapConfig.getModes() : new ArrayList<MapMode>();
    }

    public boolean isTiltEnabled() {
        return mapConfig.getTiltEnabled() != null && mapConfig.getTiltEnabled();
    }

    public boolean isRotationEnabled() {
        return mapConfig.getRotationEnabled() != null && mapConfig.getRotationEnabled();
    }

    public boolean isSettingsScreenEnabled() {
        return mapConfig.getSettingsScreenEnabled() != null && mapConfig.getSettingsScreenEnabled();
    }

    public boolean isSettingsScreenSinglePage() {
        return mapConfig.getSettingsScreenSinglePage() != null && mapConfig.getSettingsScreenSinglePage();
    }

    public boolean isLocationSearchEnabled() {
        // Defaults to true when unset, unlike most flags here.
        return mapConfig.getLocationSearchEnabled() == null || mapConfig.getLocationSearchEnabled();
    }

    public boolean isMarkPositionEnabled() {
        return mapConfig.getMarkPositionEnabled() != null && mapConfig.getMarkPositionEnabled();
    }

    public boolean isShowBoundingBoxEnabled() {
        return mapConfig.getShowBoundingBoxEnabled() != null && mapConfig.getShowBoundingBoxEnabled();
    }

    public boolean isCurrentPositionEnabled() {
        return mapConfig.getCurrentPositionEnabled() == null || mapConfig.getCurrentPositionEnabled();
    }

    public boolean isExternalProductFilterEnabled() {
        return mapConfig.getExternalProductFilterEnabled() != null && mapConfig.getExternalProductFilterEnabled();
    }

    public boolean isClearOnDestroy() {
        return mapConfig.getClearOnDestroy() == null || mapConfig.getClearOnDestroy();
    }

    public BoundingBox getBoundingBox() {
        return mapConfig.getBoundingBox();
    }

    public BoundingBox getBoundingBoxMax() {
        return mapConfig.getBoundingBoxMax();
    }

    public Reachability getReachability() {
        return mapConfig.getReachability();
    }

    public boolean isSaveSettingsPersistent() {
        return mapConfig.getSaveSettingsPersistent();
    }

    public HaitiLayer getNetworkLayer() {
        // Prefers the map's own network layer, then the live map's network layer reference, and
        // otherwise returns null.
        return mapConfig.getNetworkLayer() != null ? mapConfig.getNetworkLayer() :
                (mapConfig.getLivemap() != null && mapConfig.getLivemap().getNetworkLayerRef() != null) ?
                        mapConfig.getLivemap().getNetworkLayerRef() : null;
    }

    public boolean isAugmentedRealityEnabled() {
        return mapConfig.getAugmentedRealityEnabled() != null && mapConfig.getAugmentedRealityEnabled();
    }
}
