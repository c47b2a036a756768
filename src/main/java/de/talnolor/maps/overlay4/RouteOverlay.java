package de.talnolor.maps.overlay4;

import android.content.Context;
import android.support.annotation.NonNull;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.PolylineStyle;
import de.talnolor.maps.control.MapController;
import de.talnolor.maps.overlay3.MapOverlay;
import de.talnolor.maps.overlay.Overlay;
import de.talnolor.maps.overlay.PolylineOverlay;
import de.talnolor.maps.view.MapView;

import java.util.List;

/**
 * A Polyline Marker placed on the map.
 * <p>
 * Call {@link #addToMap(Context, MapView)} to show it. The style is changed using {@link #setEnabled(boolean)},
 * {@link #setLineWidth(float)} and {@link #setOutlineWidth(float)}; {@link #setVisible(boolean)} decides whether an
 * outline is drawn when the polyline is created. There is no scaling.
 */
public class RouteOverlay implements MapOverlay, OverlayItem {
    /**
     * The current handle on the Polyline in the map controller backend.
     * It is null if the polyline is not shown on the map
     */
    private PolylineOverlay polyline;
    private final MapController controller;
    private final PolylineStyle style;
    private List<GeoPoint> points;
    private int lineColor;
    private int outlineColor;
    private String routeItem;
    private float lineWidth = 7;
    private float outlineWidth = 9;
    private float widthFactor = 0;
    private boolean enabled = true;
    private boolean visible = true;

    /**
     * constructor configuring the marker. Call addToMap and pass the correct renderContext to get it to show up on the map
     *
     * @param route      the config source item to build this marker on
     * @param controller the controller managing this marker
     */
    public RouteOverlay(@NonNull PolylineStyle route, PolylineOverlay polyline, @NonNull MapController controller) {
        this.style = route;
        this.controller = controller;
        // A polyline passed in counts as already on the map, so addToMap then does nothing.
        this.polyline = polyline;
        // Points and colors are read once here; style changes after construction are not picked
        // up.
        points = style.getPoints();
        lineColor = style.getForegroundColor();
        outlineColor = style.getBackgroundColor();
        // The id is the decimal text of the list hash, which may be negative; routes with equal
        // point lists get the same id.
        routeItem = "" + points.hashCode();
    }

    /**
     * constructor configuring the marker. Call addToMap and pass the correct renderContext to get it to show up on the map
     *
     * @param route      the config source item to build this marker on
     * @param controller the controller managing this marker
     */
    public RouteOverlay(@NonNull PolylineStyle route, @NonNull MapController controller) {
        this(route, null, controller);
    }


    public Overlay getMarkerHandle() {
        return polyline;
    }

    @Override
    public void release() {
        if (polyline != null) {
            polyline.onRelease();
        }
        polyline = null;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Only read when addToMap builds the polyline; an existing polyline keeps or lacks its
     * outline.
     */
    public void setVisible(boolean visibility) {
        visible = visibility;
    }

    public void setOutlineWidth(float w) {
        outlineWidth = w;
        if (polyline != null) {
            polyline.setOutlineWidth(w);
        }
    }

    public void setScale(float f) {
    }

    public void setEnabled(boolean enable) {
        enabled = enable;
        if (polyline != null) {
            polyline.setEnabled(enable);
        }
    }

    public void setLineWidth(float w) {
        lineWidth = w;
        if (polyline != null) {
            polyline.setLineWidth(w);
        }
    }

    public void setWidthFactor(float widthFactor) {
        this.widthFactor = widthFactor;
        if (polyline != null) {
            // The z-index is ten times the factor, truncated: 0.35 gives 3.
            polyline.setZIndex((int) (10 * widthFactor));
        }
    }

    /**
     * The outline is drawn by the same polyline, right under its line, so it has the line's
     * z-order.
     */
    public void setBorderZIndex(float zIndex) {
    }

    /**
     * Line widths are pixels and do not scale with the zoom.
     */
    public void setConstantWidth(boolean constant) {
    }

    /**
     * Does nothing while a polyline exists; call release first to rebuild with changed visibility
     * or widths.
     */
    public void addToMap(Context ctx, MapView mapView) {
        if (polyline == null) {
            if (isVisible()) {
                polyline = new PolylineOverlay(ctx, points, lineWidth, lineColor, outlineWidth, outlineColor);
            } else {
                // Without an outline width and color, the polyline is drawn with no outline.
                polyline = new PolylineOverlay(ctx, points, lineWidth, lineColor);
            }
            polyline.setZIndex((int) (widthFactor * 10));
            mapView.getTileLayer().addOverlay(polyline);
        }
    }


}
