/*
 * Closes the reachability legend: hides the layer, then sets the map's flyout state back to
 * OPENED.
 */
package de.talnolor.maps.tile2;

import android.view.View;

import de.talnolor.maps.livemap.FlyoutState;

class LegendCloseListener implements View.OnClickListener
{
    final ReachabilityLayer layer;

    LegendCloseListener(ReachabilityLayer layer)
    {
        this.layer = layer;
    }

    @Override
    public void onClick(View view)
    {
        layer.hide();
        layer.mapScreen.setFlyoutState(FlyoutState.OPENED);
    }
}
