package de.talnolor.maps.tiles.cache;

import de.talnolor.maps.tile.TileConfig;

/**
 * Background thread that seeds the shared total cache size from the files in the cache folder.
 */
class CacheScanner extends Thread {
    final FileTileCache cache;

    CacheScanner(FileTileCache cache) {
        this.cache = cache;
        setDaemon(true);
    }

    @Override
    public void run() {
        FileTileCache.totalFileSize = cache.calculateDirSize(TileConfig.getCacheDir(cache.appContext));
    }
}
