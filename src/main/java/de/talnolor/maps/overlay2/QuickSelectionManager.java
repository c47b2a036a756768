/*
 * Holds the on/off state of the map's quick selection items, along with the selected time, traffic
 * mode, zoom, corners, map mode and tile layer manager. The constructor seeds the states from the
 * config's defaults and indexes items by id. Changes to item states, time and traffic mode are
 * then broadcast by key to registered LayerChangeListeners through ChangedNotifier. Zoom, corners,
 * map mode and layer are plain fields with no notification. LocationLoader reads the states, zoom,
 * corners and time from here.
 */
package de.talnolor.maps.overlay2;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import de.talnolor.data.DateTime;
import de.talnolor.data.GeoPoint;
import de.talnolor.datetime.picker.DateTimeHolder;
import de.talnolor.maps.pojo.MapMode;
import de.talnolor.maps.pojo.QuickSelectionGroup;
import de.talnolor.maps.pojo.QuickSelectionItem;
import de.talnolor.maps.tile2.TileLayerManager;
import de.talnolor.utils.CallbackList;

import java.util.HashMap;
import java.util.Map;

public class QuickSelectionManager implements DateTimeHolder {
    /**
     * Keyed by layer id, by layer id plus "|" and its key, or by VIEW_MODE. Missing keys read as
     * disabled.
     */
    private Map<String, Boolean> enabledStates = new HashMap<>();
    /**
     * Keyed by the plain layer or setting id, without the suffix used in enabledStates.
     */
    private Map<String, QuickSelectionItem> itemsById = new HashMap<>();
    private DateTime selectedTime;
    /**
     * Stays -1 until a TRAFFIC default or setTrafficMode sets it.
     */
    private int trafficMode = -1;
    private int zoomLevel;
    private GeoPoint[] corners;
    private MapMode mapMode;
    private TileLayerManager mapLayer;
    private CallbackList<LayerChangeListener> listeners = new CallbackList<>();

    public QuickSelectionManager(MapConfig config) {
        // With no config or no mobility map, the manager starts empty: every item reads as
        // disabled and no time is set.
        if (config == null || config.getMobilityMap() == null) {
            return;
        }

        applyGroups(config);
    }

    private void applyGroups(MapConfig config) {
        // Defaults are applied only when the mobility map is explicitly enabled.
        if (config.getMobilityMap() == null || config.getMobilityMap().getEnabled() == null || !config.getMobilityMap().getEnabled()) {
            return;
        }
        for (QuickSelectionGroup group : config.getMobilityMap().getQuickSelectionGroup()) {
            for (QuickSelectionItem item : group.getQuickSelectionItem()) {
                // The layer reference is checked first, and settings are matched by id. The
                // enabled flag must be true, not just present. Listeners are notified here too,
                // but none can be registered yet during construction.
                if (item.getLayerRef() != null && item.getLayerRef().getEnabled() != null && item.getLayerRef().getEnabled()) {
                    setItemEnabled(item, true);
                } else if (item.getSettingsRef() != null && item.getSettingsRef().getId().equals("VIEW_MODE") && item.getSettingsRef().getEnabled() != null && item.getSettingsRef().getEnabled()) {
                    setItemEnabled(item, true);
                } else if (item.getSettingsRef() != null && item.getSettingsRef().getId().equals("TRAFFIC") && item.getSettingsRef().getEnabled() != null && item.getSettingsRef().getEnabled()) {
                    // Traffic mode 0 marks the TRAFFIC default, and a TIME default seeds the
                    // current time.
                    setTrafficMode(0);
                } else if (item.getSettingsRef() != null && item.getSettingsRef().getId().equals("TIME") && item.getSettingsRef().getEnabled() != null && item.getSettingsRef().getEnabled()) {
                    setDateTime(new DateTime());
                }

                String key = null;
                if (item.getLayerRef() != null) {
                    key = item.getLayerRef().getId();
                } else if (item.getSettingsRef() != null) {
                    key = item.getSettingsRef().getId();
                }

                if (key != null) {
                    // A later item with the same id replaces an earlier one.
                    itemsById.put(key, item);
                }
            }
        }
    }

    @Override
    public void setDateTime(DateTime dateTime) {
        selectedTime = dateTime;
        // Notifies under TIME on every call, including with null.
        notifyChanged("TIME");
    }

    @Override
    public DateTime getDateTime() {
        return selectedTime;
    }

    /**
     * Enables or disables a quick selection item
     */
    public void setItemEnabled(@NonNull QuickSelectionItem item, boolean enabled) {
        if (item.getLayerRef() != null) {
            String key = item.getLayerRef().getId();
            // A non-empty HaitiKey is appended after a bar, so layer "bike" with key "x" gives
            // "bike|x". isItemEnabled builds the same key, so the two must change together.
            if (!TextUtils.isEmpty(item.getLayerRef().getHaitiKey())) {
                key += "|" + item.getLayerRef().getHaitiKey();
            }
            setEnabled(key, enabled);
        } else if (item.getSettingsRef() != null && item.getSettingsRef().getId().equals("VIEW_MODE")) {
            // VIEW_MODE is the only setting stored; other settings are ignored here.
            setEnabled(item.getSettingsRef().getId(), enabled);
        }
    }

    /**
     * Enables or disables a setting or layer referenced by the given ID
     */
    private void setEnabled(@NonNull String id, boolean enabled) {
        enabledStates.put(id, enabled);
        // Notifies even when the value is unchanged.
        notifyChanged(id);
    }

    /**
     * Returns true if the given quick selection item is enabled, false otherwise.
     */
    public boolean isItemEnabled(@NonNull QuickSelectionItem item) {
        if (item.getLayerRef() != null) {
            String key = item.getLayerRef().getId();
            if (!TextUtils.isEmpty(item.getLayerRef().getHaitiKey())) {
                key += "|" + item.getLayerRef().getHaitiKey();
            }
            return isEnabled(key);
        }
        if (item.getSettingsRef() != null && item.getSettingsRef().getId().equals("VIEW_MODE")) {
            return isEnabled(item.getSettingsRef().getId());
        }
        // Items with neither a layer nor a VIEW_MODE setting always read as disabled.
        return false;
    }

    /**
     * Returns true if a setting or layer referenced by the given ID is enabled,
     * false otherwise.
     */
    public boolean isEnabled(@NonNull String id) {
        if (enabledStates.containsKey(id)) {
            return enabledStates.get(id);
        }
        return false;
    }

    public void setTrafficMode(int mode) {
        trafficMode = mode;
        notifyChanged("TRAFFIC");
    }

    public int getTrafficMode() {
        return trafficMode;
    }

    /**
     * Returns the quick selection item referenced by the given ID
     */
    public QuickSelectionItem getItem(@NonNull String id) {
        return itemsById.get(id);
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public void setZoomLevel(int zoomLevel) {
        // Sends no notification. LocationLoader reads this at construction, and its createMarkers
        // reads it again for each marker.
        this.zoomLevel = zoomLevel;
    }

    public GeoPoint[] getCorners() {
        return corners;
    }

    public void setCorners(GeoPoint[] corners) {
        // Read by LocationLoader's short constructor as the bounding box corners, which must hold
        // at least two points.
        this.corners = corners;
    }

    public MapMode getMapMode() {
        return mapMode;
    }

    public void setMapMode(MapMode mapMode) {
        this.mapMode = mapMode;
    }

    public TileLayerManager getMapLayer() {
        return mapLayer;
    }

    public void setMapLayer(TileLayerManager mapLayer) {
        this.mapLayer = mapLayer;
    }

    public void addListener(@NonNull LayerChangeListener listener) {
        listeners.accept(listener);
    }

    public void removeListener(@NonNull LayerChangeListener listener) {
        listeners.remove(listener);
    }

    private void notifyChanged(@NonNull String id) {
        // Each registered listener receives onLayerChanged with this id.
        listeners.dispatch(new ChangedNotifier(this, id));
    }
}
