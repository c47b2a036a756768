/*
 * Base for overlays that draw routes: subclasses supply polyline styles and pending segments, and
 * this class turns section or journey geometry into PolylineStyle entries and builds marker
 * bitmaps. Through MapOverlay.initAndLoad, initialize first builds the paints and the background
 * color, then loadData calls createRoutes and createSegments, and then onLoaded starts loading.
 * Loading switches the state to LOADING and posts a CompletionWaiter over the segments through the
 * listener, but only when there are segments. Route colors come from ProductStyle, and
 * resolveColor can replace the secondary color with a color from resources.
 */
package de.talnolor.maps.overlay2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.ConnectionCallback;
import de.talnolor.data.Connection3;
import de.talnolor.data.EditableConnection;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Section;
import de.talnolor.data.SectionDetail;
import de.talnolor.data.StopItem;
import de.talnolor.maps.MapEventListener;
import de.talnolor.maps.PolylineStyle;
import de.talnolor.utils.BitmapUtils;
import de.talnolor.utils.ProductStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public abstract class BaseRouteOverlay extends MapOverlay {

    /**
     * Pending segments from createSegments; startLoading reads them, and a null or empty vector
     * leaves the state unchanged.
     */
    protected Vector<ConnectionCallback> segments;
    private int routeBackgroundColor;
    private Paint whitePaint;
    private Paint outlinePaint;
    private Paint fillPaint;
    /**
     * Stroke width in pixels, kept as a float so the stopover radius in createStopoverMarker is
     * computed in floating point.
     */
    private float outlineWidth;

    BaseRouteOverlay(Context context, MapEventListener listener) {
        super(context, listener);
    }

    @Override
    protected void initialize() {
        super.initialize();
        // Read here, before loadData runs, because resolveColor falls back to it while
        // createRoutes builds the routes.
        routeBackgroundColor = ContextCompat.getColor(context, R.color.haf_map_route_background);
        whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whitePaint.setColor(Color.WHITE);
        whitePaint.setStyle(Paint.Style.FILL);
        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlineWidth = context.getResources().getDimension(R.dimen.haf_map_marker_stopover_outline);
        outlinePaint.setStrokeWidth(outlineWidth);
        outlinePaint.setStyle(Paint.Style.STROKE);
        // No color is set; this paint is only used to draw the icon bitmap into the start marker
        // with anti-aliasing.
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void loadData() {
        routes = createRoutes();
        segments = createSegments();
    }

    @Override
    protected void onLoaded() {
        super.onLoaded();
        // Runs only from initAndLoad; MapOverlay.refresh reloads data without calling onLoaded, so
        // a refresh does not start loading again.
        startLoading();
    }

    protected void startLoading() {
        if (segments != null && segments.size() > 0) {
            setState(LoadState.LOADING);
            // Shows the loading notification string and hands the segments and this overlay to a
            // CompletionWaiter.
            getListener().postDelayed(R.string.haf_map_notification_loading,
                    new CompletionWaiter(context, segments, this));
        }
    }

    @NonNull
    protected abstract Vector<ConnectionCallback> createSegments();

    @NonNull
    protected abstract Vector<PolylineStyle> createRoutes();

    /**
     * Returns true by default, so the background color is used; a subclass can override this to
     * pass 0 as the background color instead.
     */
    protected boolean isRouteColorEnabled(SectionDetail section) {
        return Boolean.TRUE;
    }

    protected boolean isRouteColorEnabled(Connection3 connection) {
        return Boolean.TRUE;
    }

    protected void addTripRoute(SectionDetail section, Vector<PolylineStyle> routes) {
        addPolylines(section.getConnectionMap().getKeys(), routes,
                isRouteColorEnabled(section) ? getTripBackgroundColor(section) : 0,
                getTripColor(section));
    }

    protected void addJourneyRoute(Connection3 connection, Vector<PolylineStyle> routes) {
        addPolylines(connection.getRoute().getConnectionMap().getKeys(), routes,
                isRouteColorEnabled(connection) ? getJourneyBackgroundColor(connection) : 0,
                getJourneyColor(connection));
    }

    /**
     * Adds one PolylineStyle per contiguous run of point groups, all with the same background and
     * line color.
     */
    protected void addPolylines(Vector<Vector<GeoPoint>> points, Vector<PolylineStyle> routes, int bgColor, int color) {
        Vector<Vector<GeoPoint>> contiguousPoints = mergeContiguous(points);
        for (Vector<GeoPoint> geoPoints : contiguousPoints) {
            routes.add(new PolylineStyle(geoPoints,
                    bgColor,
                    color));
        }
    }

    /**
     * Joins consecutive groups when a group starts at the point where the previous one ended; for
     * example [A,B],[B,C],[D,E] gives [A,B,B,C] and [D,E], keeping the shared point twice.
     */
    private Vector<Vector<GeoPoint>> mergeContiguous(@NonNull Vector<Vector<GeoPoint>> points) {
        Vector<Vector<GeoPoint>> result = new Vector<>();
        GeoPoint lastPoint = null;
        Vector<GeoPoint> currentGroup = null;
        for (Vector<GeoPoint> pointsGroup : points) {
            // On the first group lastPoint is null, so the first group starts a new run before any
            // points are added.
            if (!pointsGroup.get(0).equals(lastPoint)) {
                if (currentGroup != null) {
                    result.add(currentGroup);
                }
                currentGroup = new Vector<>();
            }
            currentGroup.addAll(pointsGroup);
            lastPoint = pointsGroup.get(pointsGroup.size() - 1);
        }
        // Adds the last run, which the loop only adds when a later group breaks it; with no groups
        // the result stays empty.
        if (currentGroup != null) {
            result.add(currentGroup);
        }
        return result;
    }

    /**
     * Draws straight lines between stops: departure, then for an EditableConnection the inner
     * stops 1 to count minus 2, then arrival; with 4 stops, stops 1 and 2 are added, and with 2 or
     * fewer none are.
     */
    protected void addSimpleRoute(SectionDetail section, Vector<PolylineStyle> routes) {
        List<GeoPoint> points = new ArrayList<>();
        points.add(section.getDeparture().getLocation().getCoordinates());
        if (section instanceof EditableConnection) {
            EditableConnection editableSection = (EditableConnection) section;
            for (int k = 1; k < editableSection.getStopCount() - 1; k++) {
                points.add(editableSection.getStop(k).getLocation().getCoordinates());
            }
        }
        points.add(section.getArrival().getLocation().getCoordinates());

        routes.add(new PolylineStyle(points,
                isRouteColorEnabled(section) ? getTripBackgroundColor(section) : 0,
                getTripColor(section)));
    }

    protected void addJourneyLines(Connection3 connection, Vector<PolylineStyle> routes) {
        List<GeoPoint> points = new ArrayList<>();
        Section section = connection.getRoute();
        // Includes every stop from 0 to count minus 1, each wrapped in a new GeoPoint built from
        // its location.
        for (int k = 0; k < section.getStopCount(); k++) {
            GeoPoint point = new GeoPoint(section.getStop(k).getLocation());
            points.add(point);
        }

        routes.add(new PolylineStyle(points,
                isRouteColorEnabled(connection) ? getJourneyBackgroundColor(connection) : 0,
                getJourneyColor(connection)));
    }

    protected int getTripColor(SectionDetail section) {
        return new ProductStyle(context, section).getColor();
    }

    protected int getJourneyColor(@NonNull Connection3 journey) {
        return new ProductStyle(context, journey).getColor();
    }

    protected int getTripBackgroundColor(SectionDetail section) {
        return resolveColor(new ProductStyle(context, section).getSecondaryColor());
    }

    protected int getJourneyBackgroundColor(Connection3 journey) {
        return resolveColor(new ProductStyle(context, journey).getSecondaryColor());
    }

    /**
     * Keeps the product's secondary color unless it is 0 or the MAP_LINEBACKGROUND_FROM_RESOURCE
     * flag is set; in both of those cases the resource route background is used.
     */
    private int resolveColor(int color) {
        boolean defaultColor = AppConfig.getInstance().getBoolean("MAP_LINEBACKGROUND_FROM_RESOURCE", false);
        return color != 0 && !defaultColor ? color : routeBackgroundColor;
    }

    /**
     * True once the section is ready and either the app uses the real graph or the section is a
     * StopItem.
     */
    protected boolean isHintVisible(SectionDetail section) {
        return section.isReady()
                && (AppConfig.getInstance().usesRealGraph()
                || section instanceof StopItem);
    }

    protected boolean isJourneyHintVisible(Connection3 connection) {
        return connection.getRoute().isReady()
                && (AppConfig.getInstance().usesRealGraph());
    }

    /**
     * Draws the icon inset by the outline width on each side of the blank start background; with a
     * 48 px diameter and a 4 px outline the icon is scaled to 40 px and, for a 48 px background,
     * fills the rect from 4 to 44.
     */
    protected Bitmap createStartMarker(@DrawableRes int drawableResId) {
        int markerDiameter = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_start_diameter);
        int outlineWidth = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_start_outline);
        Bitmap background = BitmapUtils.loadScaledBitmap(context, R.drawable.haf_location_start_blanko, markerDiameter);
        Bitmap mapBitmap = BitmapUtils.loadScaledBitmap(context, drawableResId, markerDiameter-outlineWidth*2);
        RectF rect = new RectF(outlineWidth, outlineWidth, background.getWidth()-outlineWidth, background.getHeight()-outlineWidth);

        // Uses the background's size and config so both layers go into a fresh bitmap and the
        // loaded bitmaps stay unchanged.
        Bitmap bitmap = Bitmap.createBitmap(background.getWidth(), background.getHeight(),
                background.getConfig());
        Canvas canvas = new Canvas(bitmap);

        canvas.drawBitmap(background, 0, 0, null);
        canvas.drawBitmap(mapBitmap, null, rect, fillPaint);

        return bitmap;
    }

    /**
     * Draws a white filled disc and a colored ring on a transparent square bitmap the size of the
     * stopover diameter.
     */
    protected Bitmap createStopoverMarker(int color) {
        int markerDiameter = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_stopover_diameter);
        Bitmap markerBitmap = Bitmap.createBitmap(markerDiameter, markerDiameter, Bitmap.Config.ARGB_8888);
        Canvas markerCanvas = new Canvas(markerBitmap);
        // The radius is (diameter minus outline width) / 2 so the stroke, which is centered on the
        // circle, ends at the bitmap edge: diameter 20 and width 4 give radius 8 and a ring from 6
        // to 10.
        markerCanvas.drawCircle(markerDiameter / 2, markerDiameter / 2, (markerDiameter - outlineWidth) / 2, whitePaint);
        // outlinePaint is shared between calls, so each call sets its color just before drawing
        // the ring.
        outlinePaint.setColor(color);
        markerCanvas.drawCircle(markerDiameter / 2, markerDiameter / 2, (markerDiameter - outlineWidth) / 2, outlinePaint);
        return markerBitmap;
    }
}
