/*
 * Reloads the station list on each layer change from the product filter, whatever the layer name;
 * the fragment keeps it registered only while its view exists.
 */
package de.talnolor.maps.screen;

import de.talnolor.maps.overlay2.LayerChangeListener;

class ReloadListener implements LayerChangeListener {

    final MapListFragment fragment;

    ReloadListener(MapListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLayerChanged(String layerName) {
        fragment.loadStations();
    }
}
