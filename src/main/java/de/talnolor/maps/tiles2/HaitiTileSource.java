/*
 * Maps tile keys to server URLs and cache file paths for one named cache. Both shift the key into
 * the cache's own grid: zoom plus 3, x plus 4·2^zoom and y plus 3·2^zoom, so key (zoom 2, x 1, y
 * 0) becomes 5/17/12. The server template comes from the MAP_SERVER_HAITI config entry. With
 * ${...} placeholders it is filled in; otherwise base URL, cache name, zoom, x, y and extension
 * are joined as path segments. Without a configured server, getTileUrl returns null.
 */
package de.talnolor.maps.tiles2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import de.talnolor.app.AppConfig;
import de.talnolor.maps.drawable.TileKey;

import java.io.File;

/**
 * Kachelquelle für die Kacheln eines benannten Caches, die lokal als ZIP-Datei
 * abgelegt sind oder vom konfigurierten Kartenserver geladen werden.
 */
public class HaitiTileSource extends TileSource {

    private boolean local = false;
    private String serverUrl;
    private String cacheName;
    private String cachePath;

    public HaitiTileSource(@NonNull Context context, int minZoom, int maxZoom, int tileSize, @NonNull String cacheName) {
        this(context, minZoom, maxZoom, tileSize, cacheName, false);
    }

    public HaitiTileSource(@NonNull Context context, int minZoom, int maxZoom, int tileSize, @NonNull String cacheName, boolean filtered) {
        // The "HAITI_LOCAL" name is only kept by the base class. getName() returns cacheName, so
        // tile paths and the displayed name use the cache name.
        super(context, "HAITI_LOCAL", minZoom, maxZoom, tileSize, ".png");
        // TextUtils.isEmpty also rejects null; the check runs after the super constructor.
        if (TextUtils.isEmpty(cacheName)) {
            throw new IllegalArgumentException("Cache can not be empty!");
        }
        this.cacheName = cacheName;
        // The ZIP path is computed once here and later returned by getAttribution.
        this.cachePath = getCachePath();
        this.local = filtered;
        this.serverUrl = AppConfig.getInstance().getString("MAP_SERVER_HAITI", null);
    }

    public String getCachePath() {
        return new File(context.getExternalFilesDir("tiles"), cacheName + ".zip").getAbsolutePath();
    }

    @Override
    public boolean isLocal() {
        return local;
    }

    /**
     * Returns the template up to its first "${", or the whole template when it has none; e.g.
     * "prefix/${z}" yields "prefix/". Returns null when no server is configured.
     */
    public String getServerBaseUrl() {
        String baseUrl = null;

        if (serverUrl != null) {
            int idx = serverUrl.indexOf("${");
            baseUrl = idx >= 0 ? serverUrl.substring(0, idx) : serverUrl;
        }

        return baseUrl;
    }

    @Override
    public String getName() {
        return cacheName;
    }

    @Override
    public String getAttribution() {
        return cachePath;
    }

    @Override
    public String getTileUrl(TileKey tileKey) {
        String url = null;

        if (serverUrl != null) {
            // Zoom-Stufe und Koordinaten in das Schema der Cache-Kacheln umrechnen
            int z = tileKey.getSub() + 3;
            // Powers of two are exact in double, so the cast to long loses nothing.
            long x = 4 * (long) Math.pow(2, tileKey.getSub()) + (long) tileKey.getMinor();
            long y = 3 * (long) Math.pow(2, tileKey.getSub()) + (long) tileKey.getExtra();

            // Segments are joined with File.separator, which is "/" on Android.
            if (!serverUrl.contains("${")) {
                url = new StringBuffer().append(getServerBaseUrl())
                        .append(File.separator).append(cacheName)
                        .append(File.separator).append(z)
                        .append(File.separator).append(x)
                        .append(File.separator).append(y)
                        .append(getExtension())
                        .toString();
            } else {
                // Only the named placeholders are replaced, and ${scale} is always 1.
                url = serverUrl
                        .replace("${x}", x + "")
                        .replace("${y}", y + "")
                        .replace("${z}", z + "")
                        .replace("${cache}", cacheName)
                        .replace("${scale}", "1");
            }
        }

        return url;
    }

    @Override
    public String getCacheFilePath(TileKey tileKey) {
        // Zoom-Stufe und Koordinaten in das Schema der Cache-Kacheln umrechnen
        int z = tileKey.getSub() + 3;
        long x = 4 * (long) Math.pow(2, tileKey.getSub()) + (long) tileKey.getMinor();
        long y = 3 * (long) Math.pow(2, tileKey.getSub()) + (long) tileKey.getExtra();
        StringBuilder sb = new StringBuilder();
        sb.append(cacheName).append(File.separator).append(z).append(File.separator).append(x).append(File.separator).append(y).append(getExtension());
        return sb.toString();
    }

}
