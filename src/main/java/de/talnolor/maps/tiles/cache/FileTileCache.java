package de.talnolor.maps.tiles.cache;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import de.talnolor.maps.drawable.CacheDuration;
import de.talnolor.maps.drawable.TileKey;
import de.talnolor.maps.tile.TileConfig;
import de.talnolor.maps.tiles2.TileSource;
import de.talnolor.utils.StreamUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stores tiles as files below TileConfig.getCacheDir. totalFileSize is static and shared by all
 * instances. It is seeded by the scanner and reduced by the trimmer.
 */
public class FileTileCache extends TileCache {

    /**
     * The total size of the cached files in bytes
     */
    static long totalFileSize = 0;

    /**
     * A reference to the application {@link Context}.
     */
    Context appContext;

    /**
     * The cache time for the tiles.
     */
    private final CacheDuration cacheDuration;

    /**
     * Create a new file tile cache, using the configured base cache directory.
     *
     * @param context The context used to access configuration.
     */
    public FileTileCache(Context context) {
        // set the context
        appContext = context;
        // get the maximum cache file age for tiles
        cacheDuration = TileConfig.getMaxFileCache();
        // initial file cache scan
        new CacheScanner(this).start();
    }

    /**
     * Synchronized per instance. The file path is the cache dir plus the source's cache path plus
     * the file extension, and an existing file is overwritten.
     */
    @Override
    public synchronized boolean saveTile(TileSource source, TileKey key, InputStream input) {
        // force creation of cache directory entries on the device
        File tile = new File(TileConfig.getCacheDir(appContext),
                source.getCacheFilePath(key) + TileConfig.getFileExtension());
        // create folder
        File path = tile.getParentFile();
        // If the parent folder neither exists nor can be created, nothing is written and false is
        // returned.
        if ((path.exists() || path.mkdirs())) {
            BufferedOutputStream output = null;
            try {
                // try to add the file to cache
                long oldSize = tile.length();
                output = new BufferedOutputStream(new FileOutputStream(tile.getPath()), 8192);
                long writtenBytes = StreamUtils.copy(input, output);
                // add the written bytes, less the size of any replaced file
                totalFileSize += writtenBytes - oldSize;
                // on overrun we are checking asynchronously, if the file cache
                // size needs to be trimmed
                if (totalFileSize > getMaxFileCacheSize()) {
                    // Trimming runs on its own thread, so saving returns at once. With the
                    // defaults, crossing 5 MB trims down to 2 MB.
                    new CacheTrimmer(this).start();
                }
                return true;
            } catch (IOException e) {
                // An I/O failure is logged and the method returns false.
                Log.e("FileWriterCache", "@saveFile: " + e.getMessage());
            } finally {
                // Closes the output even on failure. The input stream is left open for the caller.
                StreamUtils.close(output);
            }
        }
        return false;
    }

    @Override
    public Drawable loadTile(TileSource source, TileKey key) {
        // Expired tiles are still returned, marked with state -1 so callers can tell them from
        // fresh ones.
        BitmapDrawable drawable;
        // build file name
        File file = new File(TileConfig.getCacheDir(appContext),
                source.getCacheFilePath(key) + TileConfig.getFileExtension());
        // if the file is cached
        if (file.exists()) {
            try {
                // load the bitmap from file system
                drawable = source.loadDrawable(
                        file.getPath());
                /*
                 * if it's too old, notify the app to update the tile (but
                 * we can still show te old tile until a newer version is
                 * loaded)
                 */
                Boolean expired = System.currentTimeMillis() >
                        file.lastModified()
                                + cacheDuration.getDurationMillis();
                // Example: with a one-day duration, a file modified 25 hours ago counts as
                // expired.
                if (expired) {
                    // tile is old, mark it with a negative state
                    drawable.setState(new int[]{-1});
                }
                // return the drawable
                return drawable;
            } catch (Exception e) {
                // Any exception while loading or marking is logged and yields null.
                Log.w("TileFilesystemModule",
                        "@TileLoader.loadTile: " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Recursively calculates the size of the complete cache folder.
     */
    final long calculateDirSize(File dir) {
        // listFiles returns null for a non-directory or on an I/O error, which counts as size 0.
        long result = 0;
        File[] fileList = dir.listFiles();
        if (fileList == null) {
            return result;
        }
        for (File file : fileList) {
            // Recursive call if it's a directory
            if (file.isFile()) {
                result += file.length();
            } else if (file.isDirectory()) {
                result += calculateDirSize(file);
            }
        }
        return result;
    }

    /**
     * Lists all cached files from within the cache folder using recursion.
     *
     * @param dir - the cache directory to list.
     * @return a list of {@link File files} within the cache directory.
     */
    private List<File> listCacheFiles(File dir) {
        // Same null handling as calculateDirSize: a directory that cannot be read adds no files.
        List<File> files = new ArrayList<>();
        File[] fileList = dir.listFiles();

        // if not a directory return the empty list
        if (fileList == null) {
            return files;
        }
        // collect all files in all subdirectories
        for (File file : fileList) {
            // Recursive call if it's a directory
            if (file.isFile()) {
                files.add(file);
            } else if (file.isDirectory()) {
                files.addAll(listCacheFiles(file));
            }
        }
        return files;
    }

    /**
     * Trims to delete a certain part of the cache.<br>
     * <br>
     * For that purpose all files are sorted by their age. Then files are
     * deleted, until the {@link #totalFileSize} falls to the trim size.
     */
    final synchronized void trimCache() {
        // Holds the cache dir object's monitor as well as the instance lock.
        synchronized (TileConfig.getCacheDir(appContext)) {
            // only trim the cache if the target size was exceeded
            if (totalFileSize > getTrimSize()) {
                // return the list of cached files from cache directory
                List<File> files = listCacheFiles(TileConfig
                        .getCacheDir(appContext));
                // sort by file age
                File[] array = files.toArray(new File[files.size()]);
                // Files are deleted in the order given by FileAgeComparator.
                Arrays.sort(array, new FileAgeComparator(this));
                for (File file : array) {
                    // stop deleting if we reached our target trim size in
                    // bytes
                    if (totalFileSize <= getTrimSize()) {
                        // Example: at 5.5 MB with a 2 MB trim size, files are deleted until the
                        // total is at or below 2 MB.
                        return;
                    }
                    // delete the tile file and remove the deleted file from
                    // cache size
                    long fileSize = file.length();
                    // A failed delete leaves the total unchanged, and the loop moves on to the
                    // next file.
                    if (file.delete()) {
                        totalFileSize -= fileSize;
                    }
                }
            }
        }
    }
}
