package de.talnolor.maps.tiles.cache;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.util.LruCache;

import de.talnolor.maps.drawable.TileKey;
import de.talnolor.maps.tiles.TileLayerBase;
import de.talnolor.maps.tiles2.TileSource;
import de.talnolor.utils.AppUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Cache for In-Memory storage for {@link TileKey}. It offers LRU memory
 * cache and fall back to filesystem cache if heap size is exceeded.
 */
public class TileMemoryCache {

    /**
     * Caching for the {@link BitmapDrawable}.
     */
    private final LruCache<TileKey, BitmapDrawable> memoryCache;

    /**
     * Cache the {@link BitmapDrawable} on the file system
     */
    private final TileCache fileCache;

    /**
     * Guards the access to the memory cache
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * Flag, if the file system cache is used as fallback because the heap is
     * too small for the memory cache
     */
    private boolean memoryCacheEnabled = false;

    /**
     * A pool of {@link Bitmap} used to store the {@link LruCache}.
     */
    private final BitmapPool bitmapPool = new BitmapPool();

    /**
     * Creates a new {@link TileMemoryCache} using the provided {@link Context}
     * to access cache directory.
     *
     * @param context - the {@link Context} related to cache directory.
     */
    public TileMemoryCache(Context context) {
        // Creating the file cache also starts its initial scanner thread.
        memoryCache = new BitmapLruCache(context, bitmapPool);
        fileCache = new FileTileCache(context);
    }

    /**
     * @param source - the {@link TileSource} source of the {@link TileKey}
     * @param key    - the key of the tile
     * @return the {@link Drawable} or null
     */
    public Drawable getTile(TileSource source, TileKey key) {
        // acquire the lock;
        lock.readLock().lock();
        // A true memoryCacheEnabled means the file cache is used as a fallback. When it is false,
        // a memory miss returns null. The fallback also needs API level 11 or higher.
        Drawable drawable;
        try {
            // try fetching from LRU cache first
            drawable = memoryCache.get(key);
            // if enabled and not result and greater or equal to api level 11
            if (memoryCacheEnabled
                    && (drawable == null)
                    && AppUtils.getSdkVersion() >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                // vm heap size exceeded, so fetch from file system cache
                drawable = fileCache.loadTile(source, key);
                // add to memory cache
                if (drawable != null && drawable instanceof BitmapDrawable) {
                    // A file hit is copied into memory so the next lookup skips the disk.
                    memoryCache.put(key, (BitmapDrawable) drawable);
                }
            }
        } finally {
            // release the lock
            lock.readLock().unlock();
        }
        return drawable;
    }

    /**
     * Add to LRU Memory cache and to the file system cache.
     *
     * @param source  - the {@link TileSource} source of the {@link TileKey}
     * @param tileKey - the {@link TileKey} of the {@link Bitmap bitmap}
     * @param drawable   - the {@link Bitmap bitmap}
     */
    public void putTile(TileSource source, TileKey tileKey, BitmapDrawable drawable) {
        if (drawable != null) {
            // acquire the write lock
            lock.writeLock().lock();
            // The write lock covers only the memory put. PNG compression and the file write run
            // outside it.
            memoryCache.put(tileKey, drawable);
            // release the write lock
            lock.writeLock().unlock();
            // try saving as PNG to cache folder...
            final ByteArrayOutputStream output = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 is ignored.
            drawable.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, output);
            // ...save as byte stream for file cache
            fileCache.saveTile(source, tileKey, new ByteArrayInputStream(output.toByteArray()));
        }
    }

    /**
     * Update the maximum size for the memory cache, using the tile size of the
     * tile source of the given layer.
     *
     * @param layer          - the layer with a valid tile source
     * @param tilesInCacheX2 - the amount of tiles to keep in the cache
     */
    public void updateMaxSize(@NonNull TileLayerBase layer, int tilesInCacheX2) {
        // specify cache size in kb
        float totalTileCount = tilesInCacheX2 * 1.05f;
        // The int part is computed before the float multiply. Example: tile size 256 and
        // tilesInCacheX2 = 40 give 256*256*4/1024 = 256 KB per tile, then 40*1.05*256 = 10752 KB.
        int memoryPerTile = (int) (totalTileCount * (layer.getTileSource().getTileSize()
                * layer.getTileSource().getTileSize() * 4 / 1024));
        // The cache only grows here and is never shrunk.
        if (memoryCache.maxSize() < memoryPerTile) {
            // can we use the maxsize to cache?
            int freeMemory = (int) ((Runtime.getRuntime().maxMemory()
                    - Runtime.getRuntime().totalMemory() + Runtime.getRuntime()
                    .freeMemory()) / 1024);
            // Heap still obtainable in KB is maxMemory - totalMemory + freeMemory. The cache grows
            // only if the missing amount fits into it. Otherwise the file fallback is switched on.
            if ((memoryPerTile - memoryCache.maxSize()) < freeMemory) {
                // enough free heap, so grow the memory cache
                memoryCache.resize(memoryPerTile);
                // no fallback to the file system cache needed
                memoryCacheEnabled = false;
            } else {
                memoryCacheEnabled = true;
            }
        }
    }

    /**
     * Clears all in memory cached tiles.
     */
    public void clear() {
        // Only the memory cache is emptied. Entries evicted here pass through entryRemoved into
        // the bitmap pool.
        lock.writeLock().lock();
        // reset all memory associated with in memory storage of tiles
        memoryCache.evictAll();
        lock.writeLock().unlock();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void prepareInBitmap(BitmapFactory.Options options) {
        // If running on devices with API >= 11, prepare to set the
        // inBitmap field of bitmapFactoryOptions.
        if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
            // Bitmaps can only be reused through inBitmap when decoding into a mutable bitmap. The
            // pool matches on outWidth, outHeight and inSampleSize, so these must be set before
            // the call.
            options.inMutable = true;
            // Try and find a bitmap to use for inBitmap
            Bitmap inBitmap = bitmapPool.getReusableBitmap(options);
            if (inBitmap != null) {
                // With no match, inBitmap stays as it was.
                options.inBitmap = inBitmap;
            }
        }
    }
}
