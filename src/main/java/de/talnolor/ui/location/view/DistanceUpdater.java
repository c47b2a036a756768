/*
 * Refreshes the headline view's distance label from the current location's coordinates and the
 * departure point, formatting the result of GeoUtils.getDistance with
 * TalnolorTextFormat.formatDistance.
 */
package de.talnolor.ui.location.view;

import android.view.View;

import de.talnolor.data.GeoPoint;
import de.talnolor.utils.GeoUtils;
import de.talnolor.utils.TalnolorTextFormat;

class DistanceUpdater implements Runnable {

    final LocationHeadlineView view;

    DistanceUpdater(LocationHeadlineView view) {
        this.view = view;
    }

    @Override
    public void run() {

        {
            if (view.distanceText != null) {
                if (!view.showDirection || view.location == null
                        || view.departure == null) {
                    // hide distance if direction is off, or location or
                    // departure is missing
                    view.distanceText.setVisibility(View.GONE);
                } else if (view.location.getCoordinates().isValid()) {
                    // Reached only when the coordinates are valid; with invalid coordinates
                    // neither branch runs, so the label keeps its previous visibility and text.
                    view.distanceText.setVisibility(View.VISIBLE);
                    GeoPoint start = view.location.getCoordinates();
                    // The distance is measured from the location's coordinates to the departure
                    // point.
                    view.distanceText
                            .setText(TalnolorTextFormat.formatDistance(
                                    view.getContext(),
                                    GeoUtils.getDistance(start,
                                            view.departure)));
                }
            }
        }
    }
}
