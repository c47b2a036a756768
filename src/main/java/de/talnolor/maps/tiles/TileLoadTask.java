package de.talnolor.maps.tiles;

import de.talnolor.maps.drawable.TileKey;

/**
 * Starts loading one tile through the TileLayerStack's layers, unless it is already being loaded or
 * no layer is enabled.
 */
class TileLoadTask implements Runnable {
    final TileLayerStack overlay;
    final TileKey key;

    TileLoadTask(TileLayerStack overlay, TileKey key) {
        this.overlay = overlay;
        this.key = key;
    }

    @Override
    public void run() {
        synchronized (overlay.pendingTiles) {
            if (overlay.pendingTiles.contains(key) || overlay.layers.isEmpty()) {
                return;
            }
            overlay.pendingTiles.add(key);
        }
        overlay.layers.get(0).loadTile(key);
    }
}
