package de.talnolor.wear;

/**
 * Implemented by classes that listen to wearable sync events. Such events can for example be the update of
 * the available wear devices and thus the availability of a connected wearable.
 */
public interface WearSyncListener {
    /**
     * Gets called as soon as the sync event has finished, whether it succeeded, failed or wear was unavailable.
     */
    void onComplete();
}
