/*
 * Reads tiles from files under the folder named by the source's getAttribution(), at the source's
 * cache file path for the key. The pool size comes from TileConfig.getFilesystemThreads().
 */
package de.talnolor.maps.tiles.layer;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import de.talnolor.maps.drawable.TileKey;
import de.talnolor.maps.tile.TileConfig;
import de.talnolor.maps.tiles.TileLayerStack;
import de.talnolor.maps.tiles2.TileSource;

import java.io.File;

/**
 * Tiles stored as files in the source's local folder (the source's attribution), at the source's
 * cache path.
 */
class FileSystemTileLayer extends TileLayer {

    FileSystemTileLayer(Context context, TileSource tileSource, TileLayerStack overlay) {
        super(context, tileSource, overlay, TileConfig.getFilesystemThreads());
    }

    @Override
    protected BitmapDrawable fetch(TileSource source, TileKey key) {
        // Without a folder this layer has no tiles, so each key goes on to the next layer.
        if (source.getAttribution() == null) {
            return null;
        }
        File file = new File(source.getAttribution(), source.getCacheFilePath(key));
        // Only a regular file is decoded; a missing path or a directory gives null.
        return file.isFile() ? source.loadDrawable(file.getPath()) : null;
    }
}
