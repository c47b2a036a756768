package de.talnolor.maps;

import android.graphics.Point;
import android.os.AsyncTask;
import android.support.annotation.Nullable;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.DistanceComparator;
import de.talnolor.utils.GeoUtils;
import de.talnolor.utils.TalnolorTextFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Task that retrieves a location for a map point. Preferred method is a nearby location on the map,
 * then the address of the coordinates.
 *
 */
class LocationSearchTask extends AsyncTask<Void, Void, Location2> {
    final MapLocationSearcher owner;
    private GeoPoint target;
    /**
     * Set only when a nearby location is found; it is passed to the listener as
     * hasRealLocationSet.
     */
    private boolean found = false;

    public LocationSearchTask(MapLocationSearcher mapLocationSearcher, GeoPoint target) {
        super();

        this.owner = mapLocationSearcher;
        this.target = target;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // prefill with a coordinate location
        Location2 loc = target.toLocation(0);
        // onPreExecute runs on the UI thread, so the listener gets a coordinate-named placeholder
        // at once, before the background lookup.
        loc.setName(TalnolorTextFormat.formatCoordinate(owner.screen.getContext(), target));

        // notify listener
        if (owner.listener != null) owner.listener.onLocationFound(loc);
    }

    @Override
    protected Location2 doInBackground(Void... args) {
        Location2 loc = null;

        // Try to find near-by location. If not successful, look up the
        // address of the target instead.
        loc = findNearbyLocation(target);

        // determine called location (either named address or raw coordinate)
        if (loc == null) {
            // find address of target
            String addr = GeoUtils.getAddressString(owner.screen.getContext(), target);
            // The address lookup can take long, so cancellation is checked right after it, before
            // a location is built.
            if (isCancelled()) return null;

            // address location
            loc = target.toLocation(2);
            loc.setName(addr);

        } else {
            // note that we found.
            found = true;
        }

        // Check for cancellation
        if (isCancelled()) {
            // A cancelled task returns null, and deliverResult ignores null.
            loc = null;
        }

        return loc;
    }

    @Nullable
    private Location2 findNearbyLocation(GeoPoint target) {
        Location2 loc = null;

        // convert coordinates to screen points
        Point queryPoint = new Point();

        // calculate point from location (UI thread)
        final AtomicBoolean pointReady = new AtomicBoolean(false);
        // The screen projection runs on the main thread. This background thread waits by looping
        // until the flag is set.
        AppUtils.runOnMainThread(new PointLookupTask(this, target, queryPoint, pointReady));

        // wait for thread to finish
        while (!pointReady.get()) {
        }

        // These are opposite corners of a square extending snapDistance pixels from the tap. For
        // example, a tap at (100,200) with snap 20 gives (80,180) and (120,220).
        Point[] corners = new Point[]{
                new Point(queryPoint.x - owner.snapDistance, queryPoint.y - owner.snapDistance),
                new Point(queryPoint.x + owner.snapDistance, queryPoint.y + owner.snapDistance)
        };
        List<GeoPoint> points = new ArrayList<GeoPoint>(corners.length);

        final AtomicBoolean cornersReady = new AtomicBoolean(false);

        // Converts the corners back to geo points on the main thread; results are in corner order.
        AppUtils.runOnMainThread(new NearbyPointsTask(this, corners, points, cornersReady));

        // block
        while (!cornersReady.get()) {
        }

        // clean up
        points.removeAll(Collections.singleton(null));
        // Null conversions were removed above, so the array may hold fewer than two points.
        GeoPoint[] pointarray = new GeoPoint[points.size()];
        points.toArray(pointarray);

        // Find the locations in this area and take the nearest one
        List<Location2> nearby_locations = owner.screen.getLocationsInArea(pointarray);
        if (!nearby_locations.isEmpty()) {
            // The location nearest the tapped point wins. An empty area leaves null, so the caller
            // falls back to the address.
            loc = Collections.min(nearby_locations, new DistanceComparator(target));
        }

        return loc;
    }

    @Override
    protected void onPostExecute(@Nullable Location2 result) {
        deliverResult(result);
    }

    protected void deliverResult(@Nullable Location2 result) {
        // Notification is skipped if the task was cancelled, no listener is set, or the result is
        // null.
        super.onPostExecute(result);

        // notify listeners
        if (!this.isCancelled() && owner.listener != null && result != null) {
            owner.listener.onLocationResult(result, found);
        }
    }
}
