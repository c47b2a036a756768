/*
 * Holds a map marker's position, title, icon, anchor, rotation and offset in fields while it is
 * not on the map. Once `addToMap` has created the `BubbleOverlay`, setters also forward their
 * values to it and getters read from it. Each setter asks the map view to refresh. `release` drops
 * the marker, so a later `addToMap` builds a fresh one from the stored fields. Subclasses supply
 * the config item, map context and info window.
 */
package de.talnolor.maps.overlay4;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.MapDownloadItem;
import de.talnolor.maps.MapItem;
import de.talnolor.maps.events.OsmMapView;
import de.talnolor.maps.overlay.BubbleOverlay;
import de.talnolor.maps.overlay.Overlay;
import de.talnolor.maps.view.MapView;

/**
 * Base class for markers placed on the map.
 */
public abstract class BaseOverlay implements de.talnolor.maps.overlay.MapItem, OverlayItem {

    /**
     * the currently used actual marker handle on the map. Is null if this overlay was not yet added to the map or was removed.
     */
    protected BubbleOverlay marker;
    /**
     * Whether its marker is currently selected
     */
    private boolean selected;
    private final Context context;
    protected final OsmMapView mapView;
    private GeoPoint position;
    private boolean draggable;
    private float scale = 1;
    private float rotation = 0;
    private String title = null;
    private boolean hidden = false;
    private boolean flat = false;
    /**
     * Protected so subclasses that create a different marker type can apply the same anchor.
     */
    protected float anchorX = 0.5f;
    protected float anchorY = 0.5f;
    protected Bitmap icon = null;

    private float labelAnchorX = 0.5f;
    private float labelAnchorY = 0;
    private boolean visible = true;
    private int zIndex = 1;
    private float offset = 0;

    public BaseOverlay(Context context, Bitmap icon, @NonNull OsmMapView mapView, GeoPoint position, String title, boolean visible) {
        this.context = context;
        this.icon = icon;
        this.mapView = mapView;
        this.position = position;
        this.title = title;
        this.visible = visible;
    }

    public Overlay getMarker() {
        return marker;
    }

    @Override
    public void release() {
        // After release, the getters fall back to the stored fields.
        if (marker != null) {
            marker.onRelease();
        }
        marker = null;
    }

    public GeoPoint getPosition() {
        // Once attached, the marker is the source of truth, since it may have changed the position
        // itself.
        return marker == null ? position : marker.getPosition();
    }

    public String getTitle() {
        return marker == null ? title : marker.getText();
    }

    public float getOffset() {
        // When attached, this reads back the marker's z index, which `setOffset` set to the
        // truncated offset; an offset of 2.7 reads back as 2.
        return marker == null ? offset : marker.getZIndex();
    }

    public void bumpZIndex() {
        zIndex++;
    }

    public void setAnchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        if (marker != null) {
            marker.setAnchor(anchorX, anchorY);
        }
        // A refresh is scheduled even when no marker exists yet.
        mapView.scheduleRefresh();
    }

    @Override
    public void setDraggable(boolean b) {
    }

    @Override
    public void setIcon(Bitmap icon) {
        this.icon = icon;
        if (marker != null) {
            marker.setBitmap(this.icon);
        }
        mapView.scheduleRefresh();
    }

    public void setZIndex(int index) {

    }

    @Override
    public void setPosition(GeoPoint position) {
        this.position = position;
        if (marker != null) {
            marker.setPosition(position);
            // After each move, the subclass's info window is handed to the marker again as its
            // listener; `StopOverlay` passes null.
            marker.setListener(getIconFactory());
        }
        mapView.scheduleRefresh();
    }

    @Override
    public void setRotation(float rotation) {
        this.rotation = rotation;
        if (marker != null) {
            marker.setRotation(this.rotation);
        }
        mapView.scheduleRefresh();
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (marker != null) {
            marker.setEnabled(visible);
        }
        mapView.scheduleRefresh();
    }

    public void setOffset(float offset) {
        this.offset = offset;
        if (marker != null) {
            marker.setZIndex((int) this.offset);
        }
        mapView.scheduleRefresh();
    }

    @Override
    public void showInfoWindow() {
        if (marker != null) {
            marker.setSelected(true);
        }
        mapView.scheduleRefresh();
    }

    public void addToMap(Context ctx, MapView mapView) {
        // Only the first call adds a marker, so repeated calls add no duplicates to the tile
        // layer.
        if (marker == null) {
            marker = new BubbleOverlay(ctx, getPosition(), getTitle(), icon);
            marker.setAnchor(anchorX, anchorY);
            marker.setZIndex((int) offset);
            mapView.getTileLayer().addOverlay(marker);
        }
    }

    @Override
    public void setSelected(boolean selected, Context context) {
        // Only stores the flag; subclasses override this to swap icons and raise the offset.
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setClickable(boolean draggable) {
        this.draggable = draggable;
    }

    public boolean isDraggable() {
        return draggable;
    }

    @Override
    public abstract MapItem getConfig();

    @Override
    public abstract MapDownloadItem getMapContext();

}
