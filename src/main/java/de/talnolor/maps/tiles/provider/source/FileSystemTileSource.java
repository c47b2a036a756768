package de.talnolor.maps.tiles.provider.source;

import android.content.Context;

import de.talnolor.maps.drawable.TileKey;
import de.talnolor.maps.tiles2.TileSource;

/**
 * Tiles of a map package kept as files below the external "tiles" folder, at the cache path (the
 * package name, then z/x/y plus extension), and downloaded as z/x/y plus extension below the
 * package's base URI.
 */
public class FileSystemTileSource extends TileSource {

    private final String baseUri;

    public FileSystemTileSource(Context context, int minZoom, int maxZoom, int tileSize, String name, String baseUri) {
        super(context, name, minZoom, maxZoom, tileSize, ".png");
        this.baseUri = baseUri;
    }

    @Override
    public boolean isLocal() {
        return true;
    }

    /**
     * The folder the file system layer reads the cache paths from.
     */
    @Override
    public String getAttribution() {
        return context.getExternalFilesDir("tiles").getAbsolutePath();
    }

    @Override
    public String getTileUrl(TileKey tileKey) {
        return baseUri == null ? null
                : baseUri + "/" + tileKey.getSub() + "/" + tileKey.getMinor() + "/" + tileKey.getExtra() + getExtension();
    }
}
