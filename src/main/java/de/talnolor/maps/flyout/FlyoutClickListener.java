/*
 * Routes clicks on LocationFlyout footer buttons to the flyout by comparing view ids; a view whose
 * id matches none of the buttons is ignored. The flyout sets this one instance on each of its
 * footer buttons.
 */
package de.talnolor.maps.flyout;

import android.view.View;

import de.talnolor.android.R;

class FlyoutClickListener implements View.OnClickListener
{
    final LocationFlyout flyout;

    FlyoutClickListener(LocationFlyout flyout)
    {
        this.flyout = flyout;
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.button_map_flyout_mobilitymap_close)
        {
            // Hands the map screen a null flyout in place of this one.
            flyout.mapScreen.showFlyout((Flyout) null);
        }
        else if (view.getId() == R.id.button_map_flyout_mobilitymap_stboard)
        {
            flyout.showDepartures(true);
        }
        else if (view.getId() == R.id.button_map_flyout_mobilitymap_reachability)
        {
            flyout.showReachability();
        }
        else if (view.getId() == R.id.button_map_flyout_mobilitymap_as_destination)
        {
            // The start and destination buttons differ only in which argument gets the location,
            // and applySelection picks the search role from that.
            flyout.applySelection(null, flyout.location);
        }
        else if (view.getId() == R.id.button_map_flyout_mobilitymap_as_start)
        {
            flyout.applySelection(flyout.location, null);
        }
        else if (view.getId() == R.id.button_map_flyout_mobilitymap_livemap_filter)
        {
            // Passes the inverse of the current search state, so each tap toggles the filter.
            flyout.setStationFilter(!flyout.mapScreen.isLocationSearchActive());
        }
        else if (view.getId() == R.id.button_map_flyout_mobilitymap_share)
        {
            flyout.showShare();
        }
    }
}
