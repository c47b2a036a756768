/*
 * A background thread that gathers stop locations for the enabled quick selection items and hands
 * them to a LoadCallback as map markers. prepareRequests sorts the enabled layers into two kinds
 * of request, built by getOrCreateRequest over the selection's bounding box. Cached requests are
 * keyed by "DEFAULT" or by a filter attribute and sent together in one RequestDispatcher query.
 * Per-group requests are fetched through fetchGroup from a registered DataProvider or a URL task.
 * run then builds markers from both result sets and reports a result, an error or an interruption.
 */
package de.talnolor.maps.overlay2;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import de.talnolor.android.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;
import de.talnolor.data.connectionoptions.RequestOptions;
import de.talnolor.main.RequestDispatcher;
import de.talnolor.maps.MapItem;
import de.talnolor.maps.MapPinType;
import de.talnolor.maps.pojo.LocationGroup;
import de.talnolor.maps.pojo.LocationLayer;
import de.talnolor.maps.pojo.QuickSelectionGroup;
import de.talnolor.maps.pojo.QuickSelectionItem;
import de.talnolor.net.RequesterFactory;
import de.talnolor.utils.BitmapUtils;
import de.talnolor.utils.LocationIconFactory;
import de.talnolor.utils.MobilityMapUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Loads all enabled location layers for the given quick selection, connects
 * the results to map markers and calls the LoadCallback.onResult method.
 */
public class LocationLoader extends Thread {
    private QuickSelectionManager selection;
    private LoadCallback callback;
    /**
     * Set by interrupt() and checked together with the thread's own status at each cancellation
     * point in run and fetchGroup.
     */
    private boolean interrupted;
    private boolean forceReload;
    private GeoPoint[] corners;
    /**
     * Captured from the selection at construction. It filters items by minimum zoom and becomes
     * each request's start index; createMarkers reads the selection's current zoom instead.
     */
    private float zoomLevel;
    private MapConfig config;
    /**
     * Keyed by "DEFAULT" or by a filter attribute. All of these requests are sent together in one
     * query.
     */
    private Map<String, RequestOptions> cachedRequests;
    /**
     * Holds one request per location group id, each fetched separately through fetchGroup.
     */
    private Map<String, RequestOptions> layerRequests;
    /**
     * Collects the locations returned by fetchGroup until markers are built.
     */
    private Vector<Location2> results;
    private Context context;
    /**
     * The pixel size that fallback marker icons are scaled to.
     */
    private int markerDiameter;

    public LocationLoader(@NonNull Context context, @NonNull LoadCallback callback, @NonNull MapConfig config,
            @NonNull QuickSelectionManager selection) {
        // Uses the selection's current corners and forces a reload.
        this(context, callback, config, selection, selection.getCorners(), true);
    }

    public LocationLoader(@NonNull Context context, @NonNull LoadCallback callback, @NonNull MapConfig config,
                          @NonNull QuickSelectionManager selection, @NonNull GeoPoint[] corners, boolean forceReload) {
        this.context = context;
        this.callback = callback;
        this.config = config;
        this.selection = selection;
        this.zoomLevel = selection.getZoomLevel();
        this.corners = corners;
        this.forceReload = forceReload;
        this.markerDiameter = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_default_diameter);
    }

    @Override
    public void interrupt() {
        super.interrupt();
        // The flag is kept locally, so isInterrupted still reports true after the thread's own
        // status is cleared.
        interrupted = true;
    }

    @Override
    public boolean isInterrupted() {
        return super.isInterrupted() || interrupted;
    }

    /**
     * Collects the requests for all enabled location layers. Returns false and
     * delivers an empty result if there is nothing to load.
     */
    public boolean prepareRequests() {
        // Resetting all three collections makes a repeated call start fresh instead of merging
        // with an earlier one.
        cachedRequests = new HashMap<>();
        results = new Vector<>();
        layerRequests = new HashMap<>();

        for (QuickSelectionGroup group : config.getMobilityMap().getQuickSelectionGroup()) {
            for (QuickSelectionItem item : group.getQuickSelectionItem()) {
                // An item counts only if it has a layer reference, its minimum zoom is unset or
                // not above the loader's zoom, and the selection enables it. For example, minimum
                // zoom 14 at zoom 12 skips the item.
                if (item.getLayerRef() != null &&
                        (item.getLayerRef().getMinZoomlevel() == null || item.getLayerRef().getMinZoomlevel() <= zoomLevel) &&
                        selection.isItemEnabled(item)) {
                    // For an unconfigured layer with a product mask and no filter, the mask is
                    // ORed into the shared DEFAULT request's change count. Masks 0b01 and 0b10
                    // give 0b11.
                    if (item.getLayerRef().getProductMask() != null &&
                            TextUtils.isEmpty(item.getLayerRef().getFilterAttribute()) &&
                            !hasLayer(item.getLayerRef().getId())) {
                        RequestOptions request = getOrCreateRequest("DEFAULT", true);
                        request.setChangeCount(request.getChangeCount() | item.getLayerRef().getProductMask());
                    } else if (item.getLayerRef().getProductMask() != null &&
                            !TextUtils.isEmpty(item.getLayerRef().getFilterAttribute()) &&
                            !hasLayer(item.getLayerRef().getId())) {
                        // Items with the same filter attribute share one request. Each item ORs in
                        // its mask and appends the filter to that request's line filter list.
                        RequestOptions request = getOrCreateRequest(item.getLayerRef().getFilterAttribute(), true);
                        request.setChangeCount(request.getChangeCount() | item.getLayerRef().getProductMask());
                        List<String> lineFilters;
                        if (request.getLineFilters() == null) {
                            lineFilters = new LinkedList<>();
                        } else {
                            lineFilters = request.getLineFilters();
                        }
                        lineFilters.add(item.getLayerRef().getFilterAttribute());
                        request.setLineFilters(lineFilters);
                    } else if (item.getLayerRef().getPoiCategory() != null &&
                            !item.getLayerRef().getPoiCategory().isEmpty() &&
                            !hasLayer(item.getLayerRef().getId())) {
                        // POI categories of unconfigured layers are added to the shared DEFAULT
                        // request.
                        RequestOptions request = getOrCreateRequest("DEFAULT", true);
                        request.addValues(item.getLayerRef().getPoiCategory());
                    } else if (hasLayer(item.getLayerRef().getId())) {
                        // Layers found in a configured group go into one uncached request per
                        // group id. The request is created on first use and then reused,
                        // collecting the POI categories of all its items.
                        String groupId = findGroupIdForLayer(item.getLayerRef().getId());
                        if (groupId != null) {
                            RequestOptions request = layerRequests.get(groupId);
                            if (request == null) {
                                request = getOrCreateRequest(groupId, false);
                            }
                            if (item.getLayerRef().getPoiCategory() != null && !item.getLayerRef().getPoiCategory().isEmpty()) {
                                request.addValues(item.getLayerRef().getPoiCategory());
                            }
                            layerRequests.put(groupId, request);
                        }
                    }
                }
            }
        }
        // nothing to load if there are no layer requests and no cached request has flags set
        boolean empty = layerRequests.isEmpty();
        for (Map.Entry<String, RequestOptions> entry : cachedRequests.entrySet()) {
            empty = entry.getValue().getFlags() == 0 & empty;
        }
        if (empty) {
            // This early exit delivers null, not an empty vector.
            callback.onResult(null);
        }
        return !empty;
    }

    @Override
    public void run() {
        // Locks on the class object, so runs of loaders of the same class never overlap, even
        // across instances.
        synchronized (getClass()) {
            if (isInterrupted()) {
                callback.onInterrupted();
                return;
            }
            // prepareRequests runs here only if the caller has not already run it. When it finds
            // nothing to load, it has already called onResult.
            if (layerRequests == null && !prepareRequests()) {
                return;
            }

            // Group requests are fetched one after another, before the batched query.
            for (Map.Entry<String, RequestOptions> entry : layerRequests.entrySet()) {
                results.addAll(fetchGroup(entry.getKey(), entry.getValue()));
            }

            try {
                RequestOptions[] options = cachedRequests.values().toArray(new RequestOptions[cachedRequests.size()]);

                // All cached requests go out in a single query.
                Vector<Location2> deliveredResults = RequestDispatcher.query(context, RequesterFactory.create(context), options);

                Vector<MapItem> mapItems = new Vector<>();
                // Markers from the batched query come first, then those from the groups.
                createMarkers(deliveredResults, mapItems);
                createMarkers(results, mapItems);

                // Checked again, so a loader interrupted while loading reports onInterrupted
                // instead of a result.
                if (isInterrupted()) {
                    callback.onInterrupted();
                    return;
                }
                callback.onResult(new Vector<>(mapItems));
            } catch (Exception e) {
                Log.d("JsonTask", "data could not be fetched", e);
                // Any exception from the query or from marker building ends in onError.
                callback.onError();
            }
        }
    }

    private RequestOptions getOrCreateRequest(@NonNull String key, boolean cache) {
        RequestOptions request;
        // With cache true, an existing request for the key is reused. With cache false, a new
        // request is built on every call and never stored.
        if (cache && cachedRequests != null && cachedRequests.containsKey(key)) {
            request = cachedRequests.get(key);
        } else {
            // The first two corners may come in either order; min and max build the box. Latitudes
            // 20000000 and 10000000 give the range 10000000 to 20000000.
            int minLatE6 = Math.min(corners[0].getLatitudeE6(), corners[1].getLatitudeE6());
            int maxLatE6 = Math.max(corners[0].getLatitudeE6(), corners[1].getLatitudeE6());
            int minLngE6 = Math.min(corners[0].getLongitudeE6(), corners[1].getLongitudeE6());
            int maxLngE6 = Math.max(corners[0].getLongitudeE6(), corners[1].getLongitudeE6());

            request = new RequestOptions();
            request.setEndpoints(new GeoPoint(minLatE6, minLngE6), new GeoPoint(maxLatE6, maxLngE6));
            // The zoom is truncated to an int, and setDirectOnly receives forceReload.
            request.setStartIndex((int) zoomLevel);
            request.setDirectOnly(forceReload);
            request.setWithBikes(true);
            request.setDateTime(selection.getDateTime());
            if (cache && cachedRequests != null) {
                cachedRequests.put(key, request);
            }
        }
        return request;
    }

    /**
     * Returns true if the configuration contains a location layer with the given id.
     */
    private boolean hasLayer(@NonNull String id) {
        for (LocationGroup group : config.getMobilityMap().getLocationGroup()) {
            // Groups with neither a URL nor an alternative provider are skipped. Their layers
            // count as unconfigured and go through the product mask or POI branches of
            // prepareRequests.
            if (TextUtils.isEmpty(group.getUrl()) && TextUtils.isEmpty(group.getAlternativeProvider())) {
                continue;
            }
            for (LocationLayer layer : group.getLocationLayer()) {
                if (layer.getId().equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Finds the id of the location layer group that contains a layer with the
     * given id.
     */
    private String findGroupIdForLayer(@NonNull String id) {
        for (LocationGroup group : config.getMobilityMap().getLocationGroup()) {
            // Uses the same skip rule as hasLayer, so the two agree on which layers are
            // configured. The first matching group wins.
            if (TextUtils.isEmpty(group.getUrl()) && TextUtils.isEmpty(group.getAlternativeProvider())) {
                continue;
            }
            for (LocationLayer layer : group.getLocationLayer()) {
                if (layer.getId().equals(id)) {
                    return group.getId();
                }
            }
        }
        return null;
    }

    /**
     * Creates map markers from the given stop location objects and adds them to
     * the map items collection.
     * If the VIEW_MODE setting is enabled markers are created with
     * MobilityMapUtils.createLocationBitmap.
     * Otherwise markers are created with LocationIconFactory.getMapBitmap.
     */
    private void createMarkers(Vector<Location2> locations, @NonNull Vector<MapItem> mapItems) {
        if (locations != null) {
            for (Location2 location : locations) {
                Bitmap markerIcon = null;
                MapPinType pinType = MapPinType.BUBBLE;
                if (selection.isEnabled("VIEW_MODE")) {
                    markerIcon = MobilityMapUtils.createLocationBitmap(context, location);
                }
                // The generic icon is used whenever view mode is off or gives no bitmap. It is
                // scaled to the marker diameter and shown as a NORMAL pin, and it may still be
                // null.
                if (markerIcon == null) {
                    markerIcon = new LocationIconFactory(context, location).getMapBitmap(selection.getZoomLevel());
                    if (markerIcon != null) {
                        markerIcon = BitmapUtils.scaleBitmap(context, markerIcon, markerDiameter);
                    }
                    pinType = MapPinType.NORMAL;
                }
                mapItems.add(new MapItem(location, markerIcon, pinType));
            }
        }
    }

    private Vector<Location2> fetchGroup(@NonNull String key, @NonNull RequestOptions options) {
        for (LocationGroup group : config.getMobilityMap().getLocationGroup()) {
            // An alternative provider takes precedence over the URL for the same group. If no
            // provider is registered under that name, the loop moves on to later groups.
            if (!TextUtils.isEmpty(group.getAlternativeProvider()) && !isInterrupted() && group.getId().equals(key)) {
                DataProvider provider = DataProviderRegistry.getInstance().getProvider(group.getAlternativeProvider());
                if (provider != null) {
                    List<Location2> list = provider.load(context, options);
                    if (list != null) {
                        return new Vector<>(list);
                    } else {
                        // A null list from the provider becomes an empty vector.
                        return new Vector<>();
                    }
                }
            } else if (!TextUtils.isEmpty(group.getUrl()) && !isInterrupted() && group.getId().equals(key)) {
                SpecialDataTask task = new SpecialDataTask(group.getUrl());
                List<Location2> list = task.load(context, options);
                if (list != null) {
                    return new Vector<>(list);
                } else {
                    return new Vector<>();
                }
            }
        }
        // Reached when no group matches, the loader was interrupted, or no provider was found.
        return new Vector<>();
    }
}
