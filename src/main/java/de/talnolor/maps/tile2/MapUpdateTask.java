/*
 * Runs on the main looper after refreshLayer to swap reachability tile providers on the map, then
 * zooms to the layer's bounding box when one is known.
 */
package de.talnolor.maps.tile2;

import de.talnolor.maps.control.CameraOptions;

class MapUpdateTask implements Runnable
{
    final ReachabilityLayer layer;
    final ReachabilityTileProvider tileProvider;

    MapUpdateTask(ReachabilityLayer layer, ReachabilityTileProvider tileProvider)
    {
        this.layer = layer;
        this.tileProvider = tileProvider;
    }

    @Override
    public void run()
    {
        if (tileProvider != null)
        {
            layer.mapScreen.removeLayer(tileProvider);
        }
        // layer.tileProvider is read when the task runs; a hide in between sets deactivated, so no
        // provider is added back.
        if (!layer.deactivated)
        {
            layer.mapScreen.addLayer(layer.tileProvider);
        }
        if (layer.boundingBox != null)
        {
            layer.mapScreen.zoomToPositions(new CameraOptions().setPositions(layer.boundingBox));
        }
    }
}
