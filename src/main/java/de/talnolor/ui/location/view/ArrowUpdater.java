/*
 * Applies one heading value to the headline view's arrow, hiding the arrow when direction display
 * is off or no location is set.
 */
package de.talnolor.ui.location.view;

import android.view.View;

class ArrowUpdater implements Runnable {

    final LocationHeadlineView view;
    final float heading;

    ArrowUpdater(LocationHeadlineView view, float heading) {
        this.view = view;
        this.heading = heading;
    }

    @Override
    public void run() {

        if (view.arrow != null) {
            if (!view.showDirection || view.location == null) {
                view.arrow.setVisibility(View.GONE);
            } else {
                // A NaN heading, as setShowDirection sends, leaves the arrow's visibility and
                // orientation as they were.
                if (!Float.isNaN(heading)) {
                    view.arrow.setVisibility(View.VISIBLE);
                    view.arrow.setOrientation(heading);
                }
            }
        }
    }

}
