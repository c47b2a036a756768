package de.talnolor.maps.tiles.cache;

import java.io.File;
import java.util.Comparator;

/**
 * Oldest file first, so trimming deletes the oldest tiles.
 */
class FileAgeComparator implements Comparator<File> {
    final FileTileCache cache;

    FileAgeComparator(FileTileCache cache) {
        this.cache = cache;
    }

    @Override
    public int compare(File a, File b) {
        return Long.compare(a.lastModified(), b.lastModified());
    }
}
