/*
 * Applies a captured orientation to the header's arrow view, hiding the arrow when the header has
 * no location or the orientation is NaN.
 */
package de.talnolor.maps.view;

import android.view.View;

class OrientationUpdater implements Runnable
{
    final LocationFlyoutHeaderView view;
    final float orientation;

    OrientationUpdater(LocationFlyoutHeaderView view, float orientation)
    {
        this.view = view;
        this.orientation = orientation;
    }

    @Override
    public void run()
    {
        if (view.arrowView != null)
        {
            // GONE also frees the arrow's layout space, unlike the INVISIBLE used for the distance
            // label.
            if (view.location == null || Float.isNaN(orientation))
            {
                view.arrowView.setVisibility(View.GONE);
                return;
            }

            if (!Float.isNaN(orientation))
            {
                view.arrowView.setVisibility(View.VISIBLE);
                view.arrowView.setOrientation(orientation);
            }
        }
    }
}
