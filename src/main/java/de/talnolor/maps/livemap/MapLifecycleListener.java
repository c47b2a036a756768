/*
 * Reacts to map lifecycle events for a FlyoutController. On RESUME it sets the dismissing flag and
 * re-attaches the current flyout's content fragment through the screen's child fragment manager.
 * On PAUSE it clears the flag. After any event it asks the state tracker to refresh now.
 */
package de.talnolor.maps.livemap;

import de.talnolor.maps.layer.MapEvent;
import de.talnolor.maps.layer.MapEventType;
import de.talnolor.maps.listener.MapEventListener;

class MapLifecycleListener implements MapEventListener
{

    final FlyoutController flyoutController;

    MapLifecycleListener(FlyoutController controller)
    {
        this.flyoutController = controller;
    }

    @Override
    public void onMapEvent(MapEvent event)
    {
        if (event.getType() == MapEventType.RESUME)
        {
            this.flyoutController.dismissing = true;
            if (this.flyoutController.currentFlyout != null && this.flyoutController.currentFlyout.getFragment() != null)
            {
                this.flyoutController.flyout.setContentFragment(this.flyoutController.currentFlyout.getFragment(), this.flyoutController.mapScreen.getChildFragmentManager());
            }
        }
        else if (event.getType() == MapEventType.PAUSE)
        {
            this.flyoutController.dismissing = false;
        }
        this.flyoutController.stateTracker.refreshNow();
    }
}
