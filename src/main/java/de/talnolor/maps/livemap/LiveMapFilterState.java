/*
 * Keeps the connection or journey that the live map is filtered to. Once per filter change, it
 * moves the camera so that a set of route points and the vehicle positions found by the updater
 * are all in view. setFilters resets the state and arms it; the updater then calls applyFilters to
 * narrow each search, addPoint for each returned journey, and publish after each pass. setPoints
 * supplies the base points and also tries to publish. active is volatile because the updater's
 * thread reads and writes it as well.
 */
package de.talnolor.maps.livemap;

import de.talnolor.data.Connection;
import de.talnolor.data.Connection3;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Journey;
import de.talnolor.data.request.search.SearchRequest;
import de.talnolor.maps.control.CameraOptions;
import de.talnolor.maps.view.LiveMapButton;

import java.util.LinkedList;
import java.util.List;

class LiveMapFilterState {

    final LiveMapController owner;

    private Connection connections;

    private Connection3 journey;

    private GeoPoint[] points;

    /**
     * Vehicle positions collected by addPoint since the last setFilters; cleared only there, never
     * by publish.
     */
    private List<GeoPoint> extraPoints;

    /**
     * True from a setFilters call that found an applicable filter until the first successful
     * publish; gates both addPoint and publish.
     */
    private volatile boolean active;

    private LiveMapButton button;

    LiveMapFilterState(LiveMapController owner) {
        this.owner = owner;
        extraPoints = new LinkedList<>();
    }

    public void setPoints(GeoPoint[] points) {
        // Points are ignored while no connection or journey is stored, so they must be supplied
        // after setFilters.
        if (!hasData()) {
            return;
        }
        this.points = points;
        publish();
    }

    public void addPoint(Journey journey, long time) {
        if (!(active) || !(hasData())) {
            return;
        }
        if (journey != null) {
            // Position of the vehicle at the given time; a null result adds nothing.
            GeoPoint point = journey.getPath(time, null, true);
            if (point != null) {
                extraPoints.add(point);
            }
        }
    }

    public void publish() {
        if (!(active) || !(hasData())) {
            return;
        }
        GeoPoint[] pts = points;
        List<GeoPoint> extra = extraPoints;
        // Needs at least two base points and one vehicle point; otherwise active stays true and a
        // later call can still publish.
        if (pts == null || pts.length < 2 || extra == null || extra.size() <= 0) {
            return;
        }
        // Base points first, then extras; for example 3 points and 2 extras give an array of 5 for
        // the camera to fit.
        GeoPoint[] all = new GeoPoint[pts.length + extra.size()];
        for (int i = 0; i < pts.length; i++) {
            all[i] = pts[i];
        }
        int length = pts.length;
        for (GeoPoint point : extra) {
            if (length < all.length) {
                all[length] = point;
                length++;
            }
        }
        if (all != null && all.length > 0) {
            owner.screen.moveCamera(new CameraOptions().setPositions(all).setAnimated(true));
        }
        // Disarms the state so the camera moves once per filter change, although the updater calls
        // publish after every pass.
        active = false;
    }

    public void setButton(LiveMapButton button) {
        this.button = button;
    }

    public void setFilters(Connection connection, Connection3 journey) {
        // A filter counts only if its object is given and the live map configuration enables that
        // kind of filter.
        boolean hasFilter = (((connection != null) && (hasConnectionFilter())) || ((journey != null) && (hasJourneyFilter())));
        active = hasFilter;
        // Points from the previous filter are dropped before the new filter is stored.
        extraPoints.clear();
        points = null;
        this.connections = (hasFilter) ? connection : null;
        this.journey = (hasFilter) ? journey : null;
        // The controller's enabled state is touched only when the configuration supports some
        // filter; it is then on only with the live map enabled and a filter in effect.
        if (hasConnectionFilter() || hasJourneyFilter()) {
            owner.setEnabled(isFilterEnabled() && hasFilter);
        }
        if (button != null) {
            button.updateVisibility();
        }
    }

    public boolean hasConnectionFilter() {
        return (owner.screen.setupToolbar().getLiveMap() != null) && (owner.screen.setupToolbar().getLiveMap().getConnectionFilter());
    }

    public boolean hasJourneyFilter() {
        return (owner.screen.setupToolbar().getLiveMap() != null) && (owner.screen.setupToolbar().getLiveMap().getJourneyFilter());
    }

    private boolean isFilterEnabled() {
        return (owner.screen.setupToolbar().getLiveMap() != null) && (owner.screen.setupToolbar().getLiveMap().isEnabled());
    }

    public boolean hasData() {
        return ((hasConnection()) || (journey != null));
    }

    public boolean hasConnection() {
        return connections != null;
    }

    /**
     * Copies both stored values as they are, including null when no filter is in effect.
     */
    public void applyFilters(SearchRequest request) {
        request.setJourney(journey);
        request.setConnection(connections);
    }
}
