/*
 * Receives heading callbacks and forwards each reported distance to the flyout header view through
 * postDistance.
 */
package de.talnolor.maps.view;

import de.talnolor.location.HeadingCallback;

class FlyoutPositionListener implements HeadingCallback
{
    final LocationFlyoutHeaderView view;

    FlyoutPositionListener(LocationFlyoutHeaderView view)
    {
        this.view = view;
    }

    @Override
    public void onOrientationChanged(float direction, float distance)
    {
        view.postDistance(distance);
    }
}
