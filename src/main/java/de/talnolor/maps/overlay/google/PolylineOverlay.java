/*
 * Draws a Google Maps polyline as a base line, with an optional outline line on the same points,
 * and can be set up before it is on a map. Colour, width, z-index, visibility and points are
 * cached in fields. Setters write the field and pass the value to whichever Polyline exists, while
 * getters prefer the live Polyline. addToMap creates any missing lines from those values. remove
 * detaches both lines and clears the references, so a later addToMap recreates them.
 */
package de.talnolor.maps.overlay.google;

import android.support.annotation.NonNull;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.PolylineStyle;
import de.talnolor.maps.control.MapController;

import java.util.LinkedList;
import java.util.List;

public class PolylineOverlay implements ClearableOverlay {

    private final MapController style;
    private final PolylineStyle data;
    private float baseZIndex = 0;
    private float outlineZIndex = 0;
    /**
     * False by default, so an overlay built without a Polyline is added hidden until
     * setVisible(true) is called.
     */
    private boolean baseVisible = false;
    private Polyline polyline;
    private Polyline outline;
    /**
     * Only decides whether addToMap creates an outline; clearing it later does not remove an
     * existing outline.
     */
    private boolean hasOutline = false;
    private List<GeoPoint> points;
    private int baseColor;
    private int outlineColor;
    /**
     * Widths and z-indices stay 0 unless they are read from a supplied Polyline or set through the
     * setters.
     */
    private float baseWidth;
    private float outlineWidth;
    private String pointsHash;

    public PolylineOverlay(@NonNull PolylineStyle data, Polyline polyline, Polyline outline, @NonNull MapController style) {
        super();
        this.data = data;
        this.style = style;
        this.polyline = polyline;
        this.outline = outline;
        hasOutline = outline != null;
        points = data.getPoints();
        // The foreground colour goes to the base line and the background colour to the outline.
        baseColor = data.getForegroundColor();
        outlineColor = data.getBackgroundColor();
        if (polyline != null) {
            baseWidth = polyline.getWidth();
            baseZIndex = polyline.getZIndex();
            baseVisible = polyline.isVisible();
        }
        if (outline != null) {
            outlineWidth = outline.getWidth();
            outlineZIndex = outline.getZIndex();
        }
        // Requires data.getPoints() to be non-null, since hashCode is called on it.
        this.pointsHash = "" + points.hashCode();
    }

    public PolylineOverlay(@NonNull PolylineStyle data, @NonNull MapController style) {
        this(data, null, null, style);
    }

    public Polyline getPolyline() {
        return polyline;
    }

    public Polyline getOutline() {
        return outline;
    }

    @Override
    public void remove() {
        if (polyline != null) {
            polyline.remove();
        }
        if (outline != null) {
            outline.remove();
        }
        polyline = null;
        outline = null;
    }

    public int getBaseColor() {
        return polyline == null ? baseColor : polyline.getColor();
    }

    public int getOutlineColor() {
        return outline == null ? outlineColor : outline.getColor();
    }

    public float getOutlineWidth() {
        return outline == null ? outlineWidth : outline.getWidth();
    }

    public float getOutlineZIndex() {
        return outline == null ? outlineZIndex : outline.getZIndex();
    }

    public List<GeoPoint> getPoints() {
        return points;
    }

    private List<LatLng> toLatLngs() {
        // Builds a fresh list on each call, so the base line and the outline never share one. Null
        // points give an empty line.
        List<LatLng> list = new LinkedList<>();
        if (getPoints() != null) {
            for (GeoPoint geoPoint : getPoints()) {
                list.add(new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude()));
            }
        }
        return list;
    }

    public float getBaseWidth() {
        return polyline == null ? baseWidth : polyline.getWidth();
    }

    public float getBaseZIndex() {
        return polyline == null ? baseZIndex : polyline.getZIndex();
    }

    public boolean isBaseVisible() {
        return polyline == null ? baseVisible : polyline.isVisible();
    }

    public void setHasOutline(boolean hasOutline) {
        this.hasOutline = hasOutline;
    }

    public void setOutlineWidth(float outlineWidth) {
        this.outlineWidth = outlineWidth;
        if (outline != null) {
            outline.setWidth(outlineWidth);
        }
    }

    public void setOutlineZIndex(float outlineZIndex) {
        this.outlineZIndex = outlineZIndex;
        if (outline != null) {
            outline.setZIndex(outlineZIndex);
        }
    }

    /**
     * Stores the given list as is and converts it separately for each attached line.
     */
    public void setPoints(List<GeoPoint> points) {
        this.points = points;
        if (polyline != null) {
            polyline.setPoints(toLatLngs());
        }
        if (outline != null) {
            outline.setPoints(toLatLngs());
        }
    }

    /**
     * One flag governs both lines; the outline has no visibility of its own.
     */
    public void setVisible(boolean visible) {
        this.baseVisible = visible;
        if (polyline != null) {
            polyline.setVisible(visible);
        }
        if (outline != null) {
            outline.setVisible(visible);
        }
    }

    public void setBaseWidth(float baseWidth) {
        this.baseWidth = baseWidth;
        if (polyline != null) {
            polyline.setWidth(baseWidth);
        }
    }

    public void setBaseZIndex(float baseZIndex) {
        this.baseZIndex = baseZIndex;
        if (polyline != null) {
            polyline.setZIndex(baseZIndex);
        }
    }

    public void addToMap(@NonNull GoogleMap map) {
        if (polyline == null) {
            polyline = map.addPolyline(new PolylineOptions()
                .color(getBaseColor())
                .addAll(toLatLngs())
                .width(getBaseWidth())
                .zIndex(getBaseZIndex())
                .visible(isBaseVisible()));
        }
        // The outline uses isBaseVisible() and is created only when hasOutline is true. Each line
        // is built only if it is absent.
        if (outline == null && hasOutline) {
            outline = map.addPolyline(new PolylineOptions()
                .color(getOutlineColor())
                .addAll(toLatLngs())
                .width(getOutlineWidth())
                .zIndex(getOutlineZIndex())
                .visible(isBaseVisible()));
        }
    }

}
