/*
 * Callbacks through which a map schedules delayed work and reports overlays added or removed;
 * items are annotated non-null.
 */
package de.talnolor.maps;

import android.support.annotation.NonNull;

import de.talnolor.maps.overlay2.MapOverlay;

/**
 * Interface to listen for map events.
 */
public interface MapEventListener {
    void postDelayed(int delay, Runnable runnable);

    void onItemAdded(@NonNull MapOverlay item);

    void onItemRemoved(@NonNull MapOverlay item);
}
