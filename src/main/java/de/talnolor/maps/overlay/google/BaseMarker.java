/*
 * Wraps a Google Maps marker that can exist before it is on a map, while it is on one, and after
 * it is taken off. Most properties are kept in fields. Setters update the field and, when a Marker
 * is attached, pass the value on to it. Getters read the live Marker if there is one and the field
 * otherwise. addToMap builds the Marker once from those values. remove detaches it and drops the
 * reference, so a later addToMap rebuilds it from the fields. Subclasses supply getConfig and the
 * remaining MapItem methods.
 */
package de.talnolor.maps.overlay.google;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.MapItem;
import de.talnolor.maps.control.google.GoogleMapFragment;

public abstract class BaseMarker implements MarkerItem {

    protected GeoPoint position;
    protected Marker marker;
    protected float rotation = 0;
    protected final GoogleMapFragment style;
    /**
     * Anchor fractions of the icon image that sit on the position; 0.5, 0.5 centres the icon on
     * it.
     */
    protected float anchorU = 0.5f, anchorV = 0.5f;
    /**
     * Places the info window at the horizontal centre of the icon's top edge.
     */
    protected float infoWindowAnchorU = 0.5f, infoWindowAnchorV = 0;
    private float alpha = 1, zIndex = 0;
    private int iconResId = 0;
    /**
     * Starts at 1 for the creating owner; retain and release only move this count, and getRefCount
     * exposes it to callers.
     */
    private int refCount = 1;
    /**
     * Descriptor used for the Marker; it stays null until it is built from bitmap or iconResId.
     */
    private BitmapDescriptor icon = null;
    private Bitmap bitmap;
    private String title = null;
    private boolean flat = true;
    private boolean draggable = false;
    private boolean visible = true;
    private boolean clickable;
    private boolean selected;

    public BaseMarker(BitmapDescriptor icon, Marker marker, @NonNull GoogleMapFragment style, GeoPoint position, String title, boolean visible) {
        super();
        this.title = title;
        this.position = position;
        this.icon = icon;
        this.style = style;
        this.visible = visible;
        this.marker = marker;
    }

    @Override
    public Marker getMarker() {
        return marker;
    }

    @Override
    public void remove() {
        if (marker != null) {
            marker.remove();
        }
        marker = null;
    }

    public float getAlpha() {
        return marker == null ? alpha : marker.getAlpha();
    }

    public float getRotation() {
        return marker == null ? rotation : marker.getRotation();
    }


    public String getTitle() {
        return marker == null ? title : marker.getTitle();
    }

    public int getRefCount() {
        return refCount;
    }

    public boolean isDraggable() {
        return marker == null ? draggable : marker.isDraggable();
    }

    public boolean isFlat() {
        return marker == null ? flat : marker.isFlat();
    }


    public boolean isVisible() {
        return marker == null ? visible : marker.isVisible();
    }

    public float getZIndex() {
        return marker == null ? zIndex : marker.getZIndex();
    }

    public void retain() {
        refCount += 1;
    }

    public void release() {
        refCount -= 1;
    }

    public void setAnchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        if (marker != null) {
            marker.setAnchor(u, v);
        }
    }

    @Override
    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
        if (marker != null) {
            marker.setDraggable(draggable);
        }
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
        if (marker != null) {
            marker.setFlat(flat);
        }
    }

    @Override
    public void setIcon(@NonNull Bitmap bitmap) {
        // A bitmap replaces any resource icon. Without a Marker the descriptor is left null, so
        // addToMap builds it from the bitmap later.
        iconResId = 0;
        icon = null;
        this.bitmap = bitmap;
        if (marker != null) {
            icon = BitmapDescriptorFactory.fromBitmap(bitmap);
            marker.setIcon(icon);
            // The anchor is applied again after the icon is swapped, so the new image sits at the
            // same anchor point.
            marker.setAnchor(anchorU, anchorV);
        }
    }

    /**
     * Decodes the drawable id from the fragment's resources only when a Marker is attached;
     * otherwise addToMap decodes it. An id of 0 means there is no resource icon.
     */
    public void setIconResource(int icon) {
        bitmap = null;
        this.icon = null;
        iconResId = icon;
        if (marker != null) {
            this.icon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(style.getResources(), icon));
            marker.setIcon(this.icon);
            marker.setAnchor(anchorU, anchorV);
        }
    }

    @Override
    public void setPosition(@NonNull GeoPoint position) {
        this.position = position;
        if (marker != null) {
            marker.setPosition(new LatLng(position.getLatitude(), position.getLongitude()));
        }
    }

    @Override
    public void setRotation(float degree) {
        this.rotation = degree;
        if (marker != null) {
            marker.setRotation(degree);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (marker != null) {
            marker.setVisible(visible);
        }
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        if (marker != null) {
            marker.setZIndex(this.zIndex);
        }
    }

    @Override
    public void showInfoWindow() {
        if (marker != null) {
            marker.showInfoWindow();
        }
    }

    @Override
    public void setSelected(boolean value, Context context) {
        // Only stores the flag; subclasses change icons and z-index around this call.
        this.selected = value;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Only recorded here; the Marker is not told, so callers must check isClickable.
     */
    @Override
    public void setClickable(boolean value) {
        this.clickable = value;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void addToMap(@NonNull GoogleMap map) {
        // A bitmap takes precedence over a resource id, and a descriptor that is already built is
        // reused. If there is neither a bitmap nor an id, icon stays null.
        if (bitmap != null && icon == null) {
            icon = BitmapDescriptorFactory.fromBitmap(bitmap);
        } else if (iconResId != 0 && icon == null) {
            icon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(style.getResources(), iconResId));
        }
        // Does nothing if a Marker is already attached, so repeated calls add no duplicates.
        // position must be non-null at this point.
        if (marker == null) {
            marker = map.addMarker(new MarkerOptions()
                .alpha(getAlpha())
                .anchor(anchorU, anchorV)
                .draggable(isDraggable())
                .flat(isFlat())
                .icon(icon)
                .infoWindowAnchor(infoWindowAnchorU, infoWindowAnchorV)
                .position(new LatLng(position.getLatitude(), position.getLongitude()))
                .rotation(getRotation())
                .title(getTitle())
                .zIndex(zIndex)
                .visible(isVisible()));
        }
    }

    @Override
    public abstract MapItem getConfig();

}
