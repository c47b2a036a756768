/*
 * Runs a background loop that repeatedly searches for vehicles, either in the visible map area or,
 * while a connection or journey filter is set, in the configured box. Each result becomes marker
 * work posted to the controller's handler. Each pass builds a SearchRequest from the controller's
 * time, time offset, product filter, realtime setting, station and UIC filter, then fetches
 * journeys. It then adds new markers, updates icons whose priority changed and removes markers
 * absent from the response. The shared markers map is only read here; MarkerAddTask and
 * MarkerRemoveTask change it on the handler's thread. Passes repeat every ten seconds, or one
 * second after a refresh request, until stop is called.
 */
package de.talnolor.maps.livemap;

import android.graphics.Bitmap;

import de.talnolor.android.R;
import de.talnolor.data.DateTime;
import de.talnolor.data.Journey;
import de.talnolor.data.Location2;
import de.talnolor.data.request.search.SearchRequest;
import de.talnolor.maps.MapDownloadItem;
import de.talnolor.maps.livefollow.FlyoutIcon;
import de.talnolor.maps.overlay2.TrinasMode;
import de.talnolor.maps.overlay2.MapConfig;
import de.talnolor.maps.overlay.MapItem;
import de.talnolor.maps.pojo.BoundingBox;
import de.talnolor.maps.pojo.LiveMap;
import de.talnolor.maps.pojo.LiveMapProduct;
import de.talnolor.net.RequestHelper;
import de.talnolor.net.RequesterFactory;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.BitmapUtils;
import de.talnolor.utils.TextCodec;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class LiveMapUpdater implements Runnable {

    final LiveMapController owner;

    /**
     * Checked at the top of each pass and between steps; set by stop from another thread, hence
     * volatile.
     */
    private volatile boolean stopped;

    /**
     * Set by requestRefresh; shortens the next wait to one second and is cleared after every wait.
     */
    private volatile boolean refreshRequested;

    LiveMapUpdater(LiveMapController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        while (!(stopped)) {
            // mapItems[0] and [1] serve as opposite corners of the visible area; with fewer than
            // two, no search runs and the loop only waits.
            if (owner.mapItems != null && owner.mapItems.length >= 2) {
                // when filtering, search the configured bounding box instead of the visible area
                BoundingBox box = null;
                // Filtered searches look past the visible area: first the configured maximum box,
                // then the normal box, and only if both are missing the visible corners.
                if (owner.filterController.hasData()) {
                    MapConfig config = owner.screen.setupToolbar();
                    if (config != null && config.getBoundingBoxMax() != null) {
                        box = config.getBoundingBoxMax();
                    }
                    if (box == null) {
                        if (config != null) {
                            if (config.getBoundingBox() != null) {
                                box = config.getBoundingBox();
                            }
                        }
                    }
                }
                // Min and max are taken per axis, so the corners may come in any order; for
                // example latitudes 52500000 and 52400000 give the range 52400000 to 52500000.
                int minLatE6 = ((box != null)) ? box.getMinLatitude() : Math.min(owner.mapItems[0].getLatitudeE6(), owner.mapItems[1].getLatitudeE6());
                int maxLatE6 = ((box != null)) ? box.getMaxLatitude() : Math.max(owner.mapItems[0].getLatitudeE6(), owner.mapItems[1].getLatitudeE6());
                int minLongE6 = ((box != null)) ? box.getMinLongitude() : Math.min(owner.mapItems[0].getLongitudeE6(), owner.mapItems[1].getLongitudeE6());
                int maxLongE6 = ((box != null)) ? box.getMaxLongitude() : Math.max(owner.mapItems[0].getLongitudeE6(), owner.mapItems[1].getLongitudeE6());
                // The local time falls back to now for stamping results, while the request itself
                // receives the controller's value unchanged.
                DateTime requestDate = ((owner.requestTime != null)) ? owner.requestTime : new DateTime();
                long requestTime = requestDate.getMillis();
                SearchRequest request = new SearchRequest();
                request.setBounds(minLongE6, maxLongE6, minLatE6, maxLatE6);
                request.setLimit(256);
                request.setTime(owner.requestTime);
                // Both windows scale with timeOffset; with timeOffset 2 the search covers 60000 ms
                // back and 10000 ms ahead.
                request.setPastWindow(owner.timeOffset * 30000);
                request.setFutureWindow(owner.timeOffset * 5000);
                // The product mask is sent only for unfiltered searches; a filtered search is
                // narrowed by the connection or journey instead.
                if (!(owner.filterController.hasData())) {
                    int mask = owner.productFilter.getProductBits();
                    // Only products that are both selected and shown at the current zoom remain;
                    // an empty mask shows a hint, but the search still runs.
                    mask = mask & owner.productFilter.getProductBitsForZoom(owner.zoom);
                    if (mask == 0) {
                        owner.screen.showNotificationHint(R.string.haf_error_livemap_check_filter);
                    }
                    request.setProductMask(TextCodec.toReversedBinary(mask));
                }
                request.setProducts(owner.productFilter.getProducts());
                LiveMap liveMap = owner.screen.setupToolbar().getLiveMap();
                // The configuration can force realtime-only; otherwise realtime-only follows the
                // product filter's TrinasMode being Deactivated.
                if (liveMap != null && liveMap.getForceOnlyTrainsWithRealtime()) {
                    request.setOnlyRealtime(true);
                } else {
                    request.setOnlyRealtime(owner.productFilter.getTrinasMode() == TrinasMode.Deactivated);
                }
                owner.filterController.applyFilters(request);
                setStationId(request);
                setUicFilter(request);
                // The offline hint or the live map hint is shown before the fetch, and the fetch
                // is attempted in both cases.
                if (!(AppUtils.isNetworkAvailable(owner.app.getContext()))) {
                    owner.screen.showNotificationHint(R.string.haf_error_code_DEVICE_OFFLINE);
                } else {
                    owner.screen.showNotificationHint(R.string.haf_map_notification_livemap);
                }
                List<Journey> results = RequestHelper.fetchConnections(owner.app.getContext(), request, RequesterFactory.create(owner.app.getContext()), null);
                // A null result, or a stop during the fetch, leaves every marker as it is.
                if (!stopped && results != null) {
                    // if we get this far, assume all markers are obsolete until we hear otherwise
                    Map pending = new HashMap<>(owner.markers);
                    // Each processed journey's key is taken out of pending, so after the loop
                    // pending holds the markers missing from this response.
                    for (Journey journey : results) {
                        // Every journey is stamped with the same time, so positions and filter
                        // points refer to one instant.
                        journey.setTime(requestTime);
                        // Runs before the stop check, so each processed journey may contribute a
                        // point for the filter camera.
                        owner.filterController.addPoint(journey, requestTime);
                        // Processing of the response ends as soon as the updater is stopped or the
                        // controller is no longer active.
                        if (stopped || !(owner.isActive())) {
                            break;
                        }
                        String key = owner.markerKey(journey);
                        // mark as active
                        pending.remove(key);
                        MapItem item = owner.markers.get(key);
                        boolean selected;
                        // A marker is selected when its key matches the controller's currentKey,
                        // which the list dialog sets.
                        if (owner.currentKey != null && owner.currentKey.equals(key)) {
                            selected = true;
                        } else {
                            selected = false;
                        }
                        if (item != null) {
                            item.getMapContext().setNetwork(journey);
                            // A stored priority of 0 skips the icon check entirely.
                            int priority = item.getMapContext().getPriority();
                            if (priority != 0) {
                                LiveMapProduct product = item.getMapContext().getProduct();
                                // computeIconKey yields the value compared with the stored
                                // priority; a difference means the icon must be rebuilt.
                                int newPriority = owner.trainStyles.computeIconKey(product, journey);
                                // check for changed priority
                                if (priority != newPriority) {
                                    FlyoutIcon icon = owner.trainStyles.createIcon(product, journey, false, owner.filterController.hasConnection());
                                    // The icon is scaled on this thread, from a resource if resId
                                    // is nonzero, else from the icon's bitmap; with neither, a
                                    // null bitmap is posted and only the selection changes.
                                    int mapMarkerDiameter = owner.app.getContext().getResources().getDimensionPixelSize(R.dimen.haf_map_marker_livemap_diameter);
                                    Bitmap bitmap = null;
                                    if (icon.resId != 0) {
                                        bitmap = BitmapUtils.loadScaledBitmap(owner.app.getContext(), icon.resId, mapMarkerDiameter);
                                    } else if (icon.bitmap != null) {
                                        bitmap = BitmapUtils.scaleBitmap(owner.app.getContext(), icon.bitmap, mapMarkerDiameter);
                                    }
                                    owner.handler.post(new MarkerIconUpdate(this, item, selected, bitmap));
                                    // The new priority is stored before the posted task runs, so
                                    // the next pass does not post the same update again.
                                    item.getMapContext().setPriority(newPriority);
                                }
                            }
                        } else {
                            // New markers are made only for known, enabled products; the marker
                            // itself is built later on the handler's thread by MarkerAddTask.
                            LiveMapProduct product = owner.trainStyles.findProduct(journey);
                            if (product != null && product.getEnabled()) {
                                FlyoutIcon icon = owner.trainStyles.createIcon(product, journey, false, owner.filterController.hasConnection());
                                if (icon != null) {
                                    MapDownloadItem newItem = new MapDownloadItem(journey, icon.resId, icon.bitmap, R.drawable.haf_linelivemaparrow, null, R.drawable.haf_linelivemaparrow_selected, null, icon.priority, product);
                                    owner.handler.post(new MarkerAddTask(this, newItem, journey, selected, key));
                                }
                            }
                        }
                    }
                    // remove markers missing from the response
                    Iterator iterator = pending.entrySet().iterator();
                    // One removal task is posted per leftover key; MarkerRemoveTask keeps the
                    // selected marker.
                    while (iterator.hasNext() && !stopped) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        String key = (String) entry.getKey();
                        Journey journey = ((MapItem) entry.getValue()).getMapContext().getNetwork();
                        owner.handler.post(new MarkerRemoveTask(this, journey, key));
                    }
                    // publish runs after this pass's points were added and moves the camera once
                    // per filter change.
                    owner.filterController.publish();
                    owner.refresher.restart();
                }
            }
            try {
                // wait is called while holding this object's monitor, as Object.wait requires;
                // nothing in this class calls notify, so each wait runs its full time unless the
                // thread is interrupted.
                synchronized (this) {
                    if (refreshRequested) {
                        wait(1000);
                    } else {
                        wait(10000);
                    }
                }
            } catch (InterruptedException exception) {
                // totally ignore
            }
            // A refresh requested during the fetch shortens the following wait; one requested
            // during the wait is cleared here.
            refreshRequested = false;
        }
    }

    public void stop() {
        // The loop ends after its current step or wait; the thread is not interrupted.
        stopped = true;
    }

    public void requestRefresh() {
        refreshRequested = true;
    }

    private void setStationId(SearchRequest request) {
        Location2 station = owner.getStationFilter();
        // The station is sent as its number in decimal text, or null when no station filter is
        // set.
        request.setStation((station != null) ? "" + station.getNumber() : null);
    }

    private void setUicFilter(SearchRequest request) {
        // Without live map configuration, setUicFilter is not called.
        LiveMap liveMap = owner.screen.setupToolbar().getLiveMap();
        if (liveMap != null) {
            request.setUicFilter(liveMap.getUicFilter());
        }
    }
}
