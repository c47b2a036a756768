package de.talnolor.maps.overlay2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppFeatureConfig;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionCallback;
import de.talnolor.data.ConnectionChecksum;
import de.talnolor.data.ConnectionMap;
import de.talnolor.data.EditableConnection;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;
import de.talnolor.data.SectionDetail;
import de.talnolor.data.Stop2;
import de.talnolor.data.StopItem;
import de.talnolor.data.connection.ConnectionSection;
import de.talnolor.maps.MapEventListener;
import de.talnolor.maps.MapItem;
import de.talnolor.maps.MapPinType;
import de.talnolor.maps.PolylineStyle;
import de.talnolor.utils.BitmapUtils;
import de.talnolor.utils.LocationIconFactory;
import de.talnolor.utils.ProductStyle;

import java.util.Vector;

/**
 * The {@code RouteOverlay} normally handles whole connections, but overriding
 * the methods {@link #showStartMarker()} and {@link #showDestinationMarker()}
 * may hide the marker at start and destination. The {@link InactiveRouteOverlay}
 * extends this class by the ability to gray out unused sections of the connection.
 */
public class RouteOverlay extends BaseRouteOverlay {

    /**
     * The route represented by this overlay
     */
    private Connection route;

    RouteOverlay(Context context, Connection connection,
                 MapEventListener listener) {
        super(context, listener);
        this.route = connection;
    }

    /**
     * Markers are built after super.loadData(), which produces the routes.
     */
    @Override
    protected void loadData() {
        super.loadData();
        markers = createMarkers();
    }

    @NonNull
    @Override
    protected Vector<PolylineStyle> createRoutes() {
        Vector<PolylineStyle> routes = new Vector<>();
        // Each section adds either its exact trip route or a simple line. Stop sections may also
        // add polylines from their trip's connection map.
        for (int i = 0; i < this.route.getSectionCount(); i++) {
            SectionDetail cs = this.route.getSection(i);
            if (isHintVisible(cs)) {
                addTripRoute(cs, routes); // draw exact route if sufficient information are available
            } else {
                addSimpleRoute(cs, routes); // no at least a simple route please
            }
            if (cs instanceof StopItem) {
                StopItem jp = (StopItem) cs;
                if (jp.getTrip() != null && jp.getTrip().getConnectionMap() != null) {
                    ConnectionMap cm = jp.getTrip().getConnectionMap();
                    for (Vector<GeoPoint> gp : cm.getKeys()) {
                        // Each connection map polyline uses its stored index as the color, or red
                        // when none is stored.
                        routes.add(new PolylineStyle(gp, (cm.getIndex(gp) != null ? cm.getIndex(gp) : Color.RED), 0));
                    }
                }
            }
        }

        return routes;
    }

    @NonNull
    @Override
    protected Vector<ConnectionCallback> createSegments() {
        Vector<ConnectionCallback> segments = new Vector<>();
        for (int i = 0; i < this.route.getSectionCount(); i++) {
            SectionDetail connSection = this.route.getSection(i);
            // Only unready sections are queued. Stop sections are always queued; other sections
            // only when the real graph is used.
            if (!connSection.isReady()) {
                if (AppConfig.getInstance().usesRealGraph() || connSection instanceof StopItem) {
                    segments.add(connSection);
                }
            }
        }
        return segments;
    }

    /**
     * Returns the marker for a given SectionDetail. Either change- or start
     * images will be used, depending on the sectionIndex parameter.
     *
     * @param sectionDetail The {@link SectionDetail} for which a marker should be
     *                      created.
     * @param sectionIndex  The section index of the given {@code SectionDetail}, needed to
     *                      determine whether to render start or common change markers
     * @return {@link Bitmap} of the generated marker
     */
    protected Bitmap createMarker(@NonNull SectionDetail sectionDetail,
                                  int sectionIndex) {
        int mapIconRes = new ProductStyle(context, sectionDetail).getMapIconResId();
        Bitmap bitmap;

        // Section 0 gets the start marker. Later sections get a change marker scaled to the change
        // diameter.
        if (sectionIndex == 0) {
            bitmap = createStartMarker(mapIconRes);
        } else {
            int radius = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_change_diameter);
            bitmap = BitmapUtils.loadScaledBitmap(context, mapIconRes, radius);
        }

        return bitmap;
    }

    /**
     * Creates the marker items for the this route.
     *
     * @return a vector containing all markers for this route
     */
    protected Vector<MapItem> createMarkers() {
        // Traffic icons are scaled to the change marker diameter.
        int changeSize = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_change_diameter);
        Vector<MapItem> items = new Vector<>();
        for (int i = 0; i < this.route.getSectionCount(); i++) {
            SectionDetail section = this.route.getSection(i);
            if (showStartMarker()) {
                // Only the first section's departure is pinned as START. Later departures are
                // change points.
                MapPinType type = (i == 0) ? MapPinType.START : MapPinType.NORMAL;
                items.add(new MapItem(section.getDeparture().getLocation(),
                        createMarker(section, i), type));
            }
            // add stopover markers of journey section
            if (section instanceof EditableConnection) {
                EditableConnection js = (EditableConnection) section;
                // First and last stops are skipped because the section's departure and arrival
                // cover them. With 5 stops, indices 1 to 3 are drawn.
                for (int s = 1; s < js.getStopCount() - 1; s++) {
                    Stop2 stop = js.getStop(s);
                    // With real stops enabled, only stopovers with an arrival or departure delay
                    // are drawn.
                    if (AppFeatureConfig.getInstance().showsRealStops()) {
                        // only draw stopovers with delay
                        if (ConnectionChecksum.timeDifference(stop.getArrivalTime(), stop.getScheduledArrivalTime()) > 0 || ConnectionChecksum.timeDifference(stop.getDepartureTime(), stop.getScheduledDepartureTime()) > 0) {
                            Bitmap bitmap = createStopoverMarker(this.getTripColor(section));
                            items.add(new MapItem(stop.getLocation(), bitmap, MapPinType.STOPOVER));
                        }
                    } else {
                        Bitmap bitmap = createStopoverMarker(this.getTripColor(section));
                        items.add(new MapItem(stop.getLocation(), bitmap, MapPinType.STOPOVER));
                    }
                }
            } else if (section instanceof StopItem) {
                StopItem ajp = (StopItem) section;
                // add traffic markers
                if (ajp.getTrip() != null) {
                    for (Location2 t : ajp.getTrip().getLocations()) {
                        LocationIconFactory factory = new LocationIconFactory(this.context, t);
                        Bitmap bitmap = BitmapUtils.scaleBitmap(this.context,
                                factory.getMapBitmap(14.0F), changeSize);
                        items.add(new MapItem(t, bitmap, MapPinType.TRAFFIC));
                    }
                }
                // add getPolyLocations markers
                if (ajp instanceof ConnectionSection) {
                    ConnectionSection js = (ConnectionSection) section;
                    for (Location2 l : js.getPolyLocations()) {
                        // Only poly locations with an owner id get a panorama marker.
                        if (!TextUtils.isEmpty(l.getOwnerId())) {
                            items.add(new MapItem(l, R.drawable.haf_poi_panorama, MapPinType.NORMAL));
                        }
                    }
                }
            }
        }
        // add end marker
        if (showDestinationMarker()) {
            int endSize = context.getResources()
                    .getDimensionPixelSize(R.dimen.haf_map_marker_target_diameter);

            // Assumes the route has at least one section. The last section's arrival is the
            // destination.
            SectionDetail lastSection = this.route.getSection(this.route.getSectionCount() - 1);
            Location2 endLocation = lastSection.getArrival().getLocation();
            items.add(new MapItem(endLocation, BitmapUtils.loadScaledBitmap(context,
                    R.drawable.haf_location_target, endSize), MapPinType.DESTINATION));
        }
        return items;
    }

    /**
     * Sub-overloads may override this method to decide whether the start marker should be visible or not.
     *
     * @return {@code true} if the start marker should be shown, {@code false} otherwise
     */
    protected boolean showStartMarker() {
        return true;
    }

    /**
     * Sub-overloads may override this method to decide whether the destination marker should be visible or not.
     *
     * @return {@code true} if the end marker should be shown, {@code false} otherwise
     */
    protected boolean showDestinationMarker() {
        return true;
    }

}
