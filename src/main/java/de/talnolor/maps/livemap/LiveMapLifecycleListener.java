/*
 * Forwards map RESUME and PAUSE events to the LiveMapController, setting its resumed flag before
 * calling resume or pause; other event types are ignored.
 */
package de.talnolor.maps.livemap;

import de.talnolor.maps.layer.MapEvent;
import de.talnolor.maps.layer.MapEventType;
import de.talnolor.maps.listener.MapEventListener;

class LiveMapLifecycleListener implements MapEventListener
{

    final LiveMapController controller;

    LiveMapLifecycleListener(LiveMapController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onMapEvent(MapEvent event)
    {
        if (event.getType() == MapEventType.RESUME)
        {
            this.controller.resumed = true;
            this.controller.resume();
        }
        else if (event.getType() == MapEventType.PAUSE)
        {
            this.controller.resumed = false;
            this.controller.pause();
        }
    }
}
