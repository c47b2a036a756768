package de.talnolor.maps.overlay2;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppFeatureConfig;
import de.talnolor.data.Connection3;
import de.talnolor.data.ConnectionCallback;
import de.talnolor.data.ConnectionChecksum;
import de.talnolor.data.Section;
import de.talnolor.data.Stop2;
import de.talnolor.maps.MapEventListener;
import de.talnolor.maps.MapItem;
import de.talnolor.maps.MapPinType;
import de.talnolor.maps.PolylineStyle;
import de.talnolor.utils.BitmapUtils;
import de.talnolor.utils.ProductStyle;

import java.util.Vector;

/**
 * The {@code JourneyOverlay} displays a public transport journey on the map
 * overlay.
 *
 */
public class JourneyOverlay extends BaseRouteOverlay {

    private Connection3 journey;
    private Section stopovers;
    private boolean hideIntermediate;

    /**
     * Constructor
     *
     * @param context           Context to be used
     * @param journey           TALNOLOR journey to be rendered
     * @param listener          Listener to be notified about any UI events.
     * @param hideIntermediates should the overlay hide the stops? This property is considered when
     *                          creating the markers only, any inner route hints are rendered.
     */
    public JourneyOverlay(Context context, Connection3 journey,
                          MapEventListener listener, boolean hideIntermediates) {
        super(context, listener);
        this.journey = journey;
        hideIntermediate = hideIntermediates;
    }

    @Override
    protected void initialize() {
        super.initialize();
        // Stopovers are read from the journey during initialize, so loadData and createSegments
        // rely on initialize having run first.
        this.stopovers = journey.getRoute();
    }

    @Override
    protected void loadData() {
        super.loadData();

        markers = new Vector<>();
        // no need to draw the start and destination station of the
        // journey, since they are part of the stopover list
        for (int i = 0; i < this.stopovers.getStopCount(); i++) {
            // get color of journey marker
            Bitmap bm = createStopoverMarker(new ProductStyle(context, journey).getColor());
            MapPinType type = MapPinType.STOPOVER;
            // With a single stop, index 0 is both first and last; it gets the start marker.
            if (i == 0) {
                // get start marker
                bm = createStartBitmap(journey);
                type = MapPinType.START;
            } else if (i == this.stopovers.getStopCount() - 1) {
                // get destination marker
                int mDiameter = this.context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_target_diameter);
                bm = BitmapUtils.loadScaledBitmap(this.context, R.drawable.haf_journey_target, mDiameter);
                type = MapPinType.DESTINATION;
            }
            Stop2 stop = this.stopovers.getStop(i);

            // add the stop marker unless the stops are hidden
            if (!this.hideIntermediate) {
                // With real stops enabled, only delayed stops get markers. Start and destination
                // are skipped too when they have no delay.
                if (AppFeatureConfig.getInstance().showsRealStops()) {
                    if (ConnectionChecksum.timeDifference(stop.getArrivalTime(), stop.getScheduledArrivalTime()) > 0 || ConnectionChecksum.timeDifference(stop.getDepartureTime(), stop.getScheduledDepartureTime()) > 0) {
                        markers.add(new MapItem(stop.getLocation(), bm, type));
                    }
                } else {
                    markers.add(new MapItem(stop.getLocation(), bm, type));
                }
            }
        }
    }

    @NonNull
    @Override
    protected Vector<PolylineStyle> createRoutes() {
        Vector<PolylineStyle> routes = new Vector<>();

        // create segment polylines
        if (isJourneyHintVisible(journey)) {
            // draw exact route if sufficient information are available
            this.addJourneyRoute(journey, routes);
        } else {
            // no at least a connection route please
            this.addJourneyLines(journey, routes);
        }

        return routes;
    }

    @NonNull
    @Override
    protected Vector<ConnectionCallback> createSegments() {
        Vector<ConnectionCallback> segments = new Vector<>();
        // The stopover list is loaded only when it is not ready and the real graph is used.
        // Otherwise no segment is queued.
        if (!this.stopovers.isReady() && AppConfig.getInstance().usesRealGraph()) {
            segments.add(this.stopovers);
        }
        return segments;
    }

    /**
     * Creates a bitmap for the journey start marker. An icon representing the
     * product type of the journey is used as icon.
     *
     * @param journey journey for which the marker should be created
     * @return {@code Bitmap} to be used as marker
     */
    protected Bitmap createStartBitmap(@NonNull Connection3 journey) {
        // The start marker uses the product's map icon, like the first section of a route overlay.
        ProductStyle productStyle = new ProductStyle(context, journey);
        int iconRes = productStyle.getMapIconResId();
        return createStartMarker(iconRes);
    }

}
