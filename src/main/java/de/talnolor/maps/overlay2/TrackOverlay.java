package de.talnolor.maps.overlay2;

import android.content.Context;
import android.support.annotation.NonNull;

import de.talnolor.data.ConnectionCallback;
import de.talnolor.data.StopItem;
import de.talnolor.maps.MapEventListener;
import de.talnolor.maps.PolylineStyle;

import java.util.Vector;

/**
 * A specialized {@link BaseRouteOverlay} for situations in which only a single <em>journey</em>
 * has to be rendered as an overlay. Internally, it wraps the base route overlay routines but
 * creates no markers at all.
 */
public class TrackOverlay extends BaseRouteOverlay {

    private StopItem section;

    /**
     * Overlay for a single stop section: it draws the route only and never creates markers.
     */
    TrackOverlay(Context context, StopItem section,
                 MapEventListener listener) {
        super(context, listener);
        this.section = section;
    }

    @Override
    public void refresh() {
        super.refresh();

        // the overlay is reported as removed after refreshing
        if (getListener() != null) {
            // Called after super.refresh() so listeners are told once the refresh has run.
            getListener().onItemRemoved(this);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        this.markers = new Vector<>();
    }

    @NonNull
    @Override
    protected Vector<PolylineStyle> createRoutes() {
        Vector<PolylineStyle> routes = new Vector<>();
        if (isHintVisible(section)) {
            addTripRoute(section, routes); // draw exact route if sufficient information are available
        } else {
            addSimpleRoute(section, routes); // no at least a simple route please
        }

        return routes;
    }

    @NonNull
    @Override
    protected Vector<ConnectionCallback> createSegments() {
        // At most one segment: the section itself, only while it is not ready.
        Vector<ConnectionCallback> segments = new Vector<>(1);
        if (!section.isReady()) {
            segments.add(section);
        }
        return segments;
    }
}
