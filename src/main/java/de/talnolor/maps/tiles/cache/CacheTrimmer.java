package de.talnolor.maps.tiles.cache;

/**
 * Background thread that trims the file cache.
 */
class CacheTrimmer extends Thread {
    final FileTileCache cache;

    CacheTrimmer(FileTileCache cache) {
        this.cache = cache;
        setDaemon(true);
    }

    @Override
    public void run() {
        cache.trimCache();
    }
}
