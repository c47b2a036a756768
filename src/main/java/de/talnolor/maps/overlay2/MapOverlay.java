/*
 * Base for map overlays that hold polyline routes and marker items and report them to a
 * MapEventListener. initAndLoad runs initialize, loadData and onLoaded in that order, and loadData
 * must fill routes and markers. Connection updates set the state back to FINISHED, and
 * notifyUpdate also reloads through refresh, which calls loadData and then onItemAdded.
 */
package de.talnolor.maps.overlay2;

import android.content.Context;

import de.talnolor.android.R;
import de.talnolor.data.listeners.ConnectionUpdateListener;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.maps.MapEventListener;
import de.talnolor.maps.MapItem;
import de.talnolor.maps.PolylineStyle;

import java.util.List;
import java.util.Vector;

public abstract class MapOverlay implements ConnectionUpdateListener {

    protected Vector<PolylineStyle> routes;
    protected Vector<MapItem> markers;

    private LoadState state = LoadState.FINISHED;
    private MapEventListener listener;
    protected Context context;
    protected int markerDiameter;

    MapOverlay(Context context, MapEventListener listener) {
        this.context = context;
        this.listener = listener;
        markerDiameter = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_default_diameter);
    }

    @Override
    public void notifyDetailChange(ServiceResult detail) {
        // Marks loading as finished without reloading the data.
        state = LoadState.FINISHED;
    }

    @Override
    public void notifyUpdate() {
        state = LoadState.FINISHED;
        refresh();
    }

    public void refresh() {
        loadData();
        listener.onItemAdded(this);
    }

    public List<PolylineStyle> getRoutes() {
        return routes;
    }

    public Vector<MapItem> getMarkers() {
        // Returns a copy, so callers cannot change the overlay's own marker list.
        return new Vector<>(markers);
    }

    protected void initialize() {
    }

    protected abstract void loadData();

    protected void onLoaded() {
    }

    final MapOverlay initAndLoad() {
        initialize();
        loadData();
        onLoaded();
        return this;
    }

    protected void setState(LoadState state) {
        this.state = state;
    }

    protected final MapEventListener getListener() {
        return listener;
    }
}
