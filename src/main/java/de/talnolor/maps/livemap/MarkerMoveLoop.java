/*
 * Runs a background loop that moves every existing vehicle marker to its computed position at the
 * controller's request time. It runs apart from the slower search in LiveMapUpdater. Each tick
 * reads the visible corners from mapItems and evaluates each marker's journey path. It then posts
 * either a MarkerRefreshTask or a StaleMarkerRemoveTask to the controller's handler. Ticks repeat
 * every 100 ms at zoom 12 and above and less often when zoomed out, until stop is called.
 */
package de.talnolor.maps.livemap;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Journey;
import de.talnolor.data.DateTime;
import de.talnolor.maps.overlay.MapItem;
import de.talnolor.maps.pojo.LiveMapProduct;

import java.util.Iterator;
import java.util.Map;

/**
 * Update thread dedicated to position changes.
 */
class MarkerMoveLoop implements Runnable {

    final LiveMapController owner;

    private volatile boolean stopped;

    MarkerMoveLoop(LiveMapController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        while (!(stopped)) {
            // Same corner convention as the updater: mapItems[0] and [1] are opposite corners, and
            // no marker moves until both exist.
            if (owner.mapItems != null && owner.mapItems.length >= 2) {
                int minLatE6 = Math.min(owner.mapItems[0].getLatitudeE6(), owner.mapItems[1].getLatitudeE6());
                int maxLatE6 = Math.max(owner.mapItems[0].getLatitudeE6(), owner.mapItems[1].getLatitudeE6());
                int minLongE6 = Math.min(owner.mapItems[0].getLongitudeE6(), owner.mapItems[1].getLongitudeE6());
                int maxLongE6 = Math.max(owner.mapItems[0].getLongitudeE6(), owner.mapItems[1].getLongitudeE6());
                DateTime requestDate;
                if (owner.requestTime != null) {
                    requestDate = owner.requestTime;
                } else {
                    requestDate = new DateTime();
                }
                long requestTime = requestDate.getMillis();
                Iterator iterator = owner.markers.entrySet().iterator();
                // The one-element array lets getPath report the path index it used, which is later
                // passed on to computeHeading.
                int[] index = { 0 };
                while (iterator.hasNext() && !(stopped)) {
                    Map.Entry<String, MapItem> entry = (Map.Entry) iterator.next();
                    String key = entry.getKey();
                    MapItem marker = entry.getValue();
                    Journey journey = null;
                    if (marker != null) {
                        journey = marker.getMapContext().getNetwork();
                    }
                    // Entries with a null key or marker are skipped; only past this check is
                    // journey read.
                    if (key != null && marker != null) {
                        LiveMapProduct product = marker.getMapContext().getProduct();
                        GeoPoint point = journey.getPath(requestTime, index, true);
                        int idx = index[0];
                        // A marker is removed when the controller is inactive, when its position
                        // lies outside the visible box, or when its product is disabled; otherwise
                        // it is moved.
                        if (!(owner.isActive()) || (point.getLongitudeE6() < minLongE6 || point.getLongitudeE6() > maxLongE6 || point.getLatitudeE6() < minLatE6 || point.getLatitudeE6() > maxLatE6 || ((product != null) && !(product.getEnabled())))) {
                            owner.handler.post(new StaleMarkerRemoveTask(this, journey, key));
                        } else {
                            owner.handler.post(new MarkerRefreshTask(this, marker, point, idx, journey));
                        }
                    }
                }
            }
            // At zoom 12 or more, markers move every 100 ms; below that, the delay grows 250 ms
            // per level under 11 and is divided by timeOffset, for example zoom 9 with timeOffset
            // 1 waits 1000 + 250 * 2 = 1500 ms.
            long sleep = 100;
            int zoom = (int) owner.zoom;
            if (zoom < 12) {
                sleep = ((1000 + (250 * (11 - Math.min(11, zoom)))) / owner.timeOffset);
            }
            try {
                synchronized (this) {
                    // No notify is sent, so stop takes effect after the current wait; the check
                    // avoids starting a new wait once stop was called during the tick.
                    if (!(stopped)) {
                        wait(sleep);
                    }
                }
            } catch (InterruptedException exception) {
                // totally ignore
            }
        }
    }

    /**
     * Starts the loop on a new thread.
     */
    public void start() {
        // Every call starts a further thread running this same loop and sharing its stop flag.
        Thread task = new Thread(this);
        task.start();
    }

    /**
     * Terminate the loop.
     */
    public void stop() {
        stopped = true;
    }
}
