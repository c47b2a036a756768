/*
 * Adapts map overlay events for the screen. Delayed tasks go to the screen's hint manager, an
 * added overlay triggers a marker refresh on the main thread, and a removed overlay makes the
 * screen zoom to it.
 */
package de.talnolor.maps.screen;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import de.talnolor.maps.MapEventListener;
import de.talnolor.maps.overlay2.MapOverlay;

class MapListenerAdapter implements MapEventListener {

    final BasicMapScreen screen;

    MapListenerAdapter(BasicMapScreen screen) {
        this.screen = screen;
    }

    @Override
    public void postDelayed(int interval, Runnable delayedRunnable) {
        screen.hintManager.postBackgroundTaskResource(interval, delayedRunnable);
    }

    @Override
    public void onItemAdded(@NonNull MapOverlay item) {
        // The refresh touches the map view, so it is posted to the main looper rather than run on
        // the calling thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new MarkerRefreshRunnable(this, item));
    }

    @Override
    public void onItemRemoved(@NonNull MapOverlay item) {
        screen.zoomToOverlay(item, true);
    }

}
