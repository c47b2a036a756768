/*
 * Maps each tile source type to the layer that reads its tiles: plain files, a ZIP package or
 * downloads, each built from the same context, source and overlay stack.
 */
package de.talnolor.maps.tiles.layer;

import android.content.Context;

import de.talnolor.maps.tiles.TileLayerStack;
import de.talnolor.maps.tiles.TileSourceType;
import de.talnolor.maps.tiles2.TileSource;

/**
 * Creates the layer for a type of tile source.
 */
public final class TileLayerFactory {

    private TileLayerFactory() {
    }

    public static TileLayer create(Context context, TileSource tileSource, TileSourceType type, TileLayerStack overlay) {
        switch (type) {
            case FILESYSTEM:
                return new FileSystemTileLayer(context, tileSource, overlay);
            case ZIPFILE:
                return new ZipTileLayer(context, tileSource, overlay);
            case DOWNLOAD:
                return new DownloadTileLayer(context, tileSource, overlay);
            default:
                // Any other type yields null, so callers have to cope with getting no layer.
                return null;
        }
    }
}
