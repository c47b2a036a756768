/*
 * Refreshes the header's distance label from the header's location and location details. The label
 * is hidden when either is missing; otherwise it shows the distance between the location's
 * coordinates and the details, computed by GeoUtils and formatted for display.
 */
package de.talnolor.maps.view;

import android.view.View;

import de.talnolor.utils.GeoUtils;
import de.talnolor.utils.TalnolorTextFormat;

class HeaderTextUpdater implements Runnable
{
    final LocationFlyoutHeaderView headerView;

    HeaderTextUpdater(LocationFlyoutHeaderView headerView)
    {
        this.headerView = headerView;
    }

    @Override
    public void run()
    {
        // A header without a distance label is left untouched.
        if (headerView.distanceView != null)
        {
            if (headerView.location == null || headerView.locationDetails == null)
            {
                headerView.distanceView.setVisibility(View.INVISIBLE);
                return;
            }

            // With invalid coordinates the label keeps its current visibility and text.
            if (headerView.location.getCoordinates().isValid())
            {
                headerView.distanceView.setVisibility(View.VISIBLE);
                headerView.distanceView.setText(
                        TalnolorTextFormat.formatDistance(
                                headerView.getContext(),
                                GeoUtils.getDistance(
                                        headerView.location.getCoordinates(),
                                        headerView.locationDetails
                                )
                        )
                );
            }
        }
    }
}
