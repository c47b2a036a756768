/*
 * Draws a connection like RouteOverlay but without start and destination markers. It swaps in a
 * separate inactive color for sections that isActive rejects. Because isActive returns true for
 * every section, each section keeps its normal trip color and route coloring.
 */
package de.talnolor.maps.overlay2;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import de.talnolor.android.R;
import de.talnolor.data.Connection;
import de.talnolor.data.SectionDetail;
import de.talnolor.maps.MapEventListener;

public class InactiveRouteOverlay extends RouteOverlay {

    private int inactiveColor;

    InactiveRouteOverlay(Context context, Connection connection,
                         MapEventListener listener) {
        super(context, connection, listener);
    }

    @Override
    protected void initialize() {
        super.initialize();
        inactiveColor = ContextCompat.getColor(context, R.color.haf_map_route_inactive);
    }

    @Override
    protected int getTripColor(SectionDetail section) {
        // Sections judged inactive would get the gray-out color from initialize instead of their
        // product color.
        return this.isActive(section) ? super.getTripColor(section) : inactiveColor;
    }

    @Override
    protected boolean isRouteColorEnabled(SectionDetail section) {
        return this.isActive(section);
    }

    // every section is treated as active
    private boolean isActive(SectionDetail section) {
        return true;
    }

    @Override
    protected boolean showStartMarker() {
        return false;
    }

    @Override
    protected boolean showDestinationMarker() {
        return false;
    }
}
