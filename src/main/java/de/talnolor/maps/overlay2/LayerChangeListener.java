package de.talnolor.maps.overlay2;

/**
 * Told when a quick selection layer or setting changes, with its id (e.g. TIME or TRAFFIC).
 */
public interface LayerChangeListener {
    void onLayerChanged(String layerId);
}
