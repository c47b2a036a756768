/*
 * Loads one tile at a time out of the ZIP package whose path the source reports as its
 * attribution, with the thread count TileConfig gives for ZIP layers.
 */
package de.talnolor.maps.tiles.layer;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import de.talnolor.maps.drawable.TileKey;
import de.talnolor.maps.tile.TileConfig;
import de.talnolor.maps.tiles.TileLayerStack;
import de.talnolor.maps.tiles2.TileSource;

import java.io.File;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Tiles from the source's ZIP package (the file its attribution names). Entries are named by the
 * source's cache path without the leading cache name: z/x/y plus extension.
 */
class ZipTileLayer extends TileLayer {

    ZipTileLayer(Context context, TileSource tileSource, TileLayerStack overlay) {
        super(context, tileSource, overlay, TileConfig.getZipThreads());
    }

    @Override
    protected BitmapDrawable fetch(TileSource source, TileKey key) {
        String zipPath = source.getAttribution();
        if (zipPath == null || !new File(zipPath).isFile()) {
            return null;
        }
        String path = source.getCacheFilePath(key);
        // Drops everything up to the first separator: for a cache path such as name/3/4/5.png the
        // entry looked up is 3/4/5.png. With no separator, indexOf gives -1 and the whole path is
        // used.
        String entryName = path.substring(path.indexOf(File.separatorChar) + 1);
        try (ZipFile zip = new ZipFile(zipPath)) {
            ZipEntry entry = zip.getEntry(entryName);
            if (entry == null) {
                return null;
            }
            try (InputStream in = zip.getInputStream(entry)) {
                return source.loadDrawable(in);
            }
        } catch (Exception e) {
            // A failure opening the package or decoding the entry also yields null, so a broken
            // package gives no tile rather than an exception.
            return null;
        }
    }
}
