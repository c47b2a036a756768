/*
 * Forwards each orientation change from the location tracker to the headline view as an arrow
 * update, passing the heading and ignoring the bearing.
 */
package de.talnolor.ui.location.view;

import de.talnolor.location.HeadingCallback;

class HeadingListener implements HeadingCallback {

    final LocationHeadlineView view;

    HeadingListener(LocationHeadlineView view) {
        this.view = view;
    }

    @Override
    public void onOrientationChanged(float bearing, float heading) {
        view.updateArrow(heading);
    }
}
