/*
 * Exposes tile settings read from AppConfig on every call, each passing its default to getInt:
 * animation duration 500, zoom range 0 to 22, 8 filesystem, 4 download and 4 zip threads, and a
 * file cache limit of CacheDuration.YEAR. The file extension and cache directory are fixed.
 */
package de.talnolor.maps.tile;

import android.content.Context;

import de.talnolor.app.AppConfig;
import de.talnolor.maps.drawable.CacheDuration;

import java.io.File;

public class TileConfig {


    public static int getAnimationDuration() {
        return AppConfig.getInstance().getInt("TILES_ANIMATION_DURATION", 500);
    }

    public static int getMinZoomLevel() {
        return AppConfig.getInstance().getInt("TILES_MINIMUM_ZOOMLEVEL", 0);
    }

    public static int getMaxZoomLevel() {
        return AppConfig.getInstance().getInt("TILES_MAXIMUM_ZOOMLEVEL", 22);
    }

    public static int getFilesystemThreads() {
        return AppConfig.getInstance().getInt("TILES_THREADS_FILESYSTEM", 8);
    }

    public static int getDownloadThreads() {
        return AppConfig.getInstance().getInt("TILES_THREADS_DOWNLOAD", 4);
    }

    public static int getZipThreads() {
        return AppConfig.getInstance().getInt("TILES_THREADS_ZIP", 4);
    }

    public static CacheDuration getMaxFileCache() {
        return CacheDuration.of(AppConfig.getInstance().getInt("TILES_MAX_FILE_CACHE", CacheDuration.YEAR.getValue()));
    }

    public static String getFileExtension() {
        return ".tile";
    }

    public static File getCacheDir(Context context) {
        // The tiles folder sits under the app's cache directory, which Android may clear when
        // storage runs low.
        return new File(context.getCacheDir() + File.separator + "tiles");
    }
}
