/*
 * Base for tile providers: it keeps the zoom range, tile size, extension and upper-cased name, and
 * leaves URL building to subclasses. It decodes tile images from files or streams into
 * RecyclingBitmapDrawables. Decoding reads the image bounds first to pick a sample size near the
 * map's tile size, then, on API 11 and later, lets the layer's bitmap pool prepare the options.
 * Until setMapInfo supplies the layer, decoding assumes 256-pixel tiles and skips the pool.
 */
package de.talnolor.maps.tiles2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import de.talnolor.main.ValueListener;
import de.talnolor.maps.tiles.TileLayerBase;
import de.talnolor.maps.drawable.RecyclingBitmapDrawable;
import de.talnolor.maps.drawable.TileKey;
import de.talnolor.utils.AppUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Locale;

public abstract class TileSource implements ValueListener {

    private final String extension;
    protected final Context context;
    private final int minZoom;
    private final int maxZoom;
    private final int tileSize;
    private final String name;
    private TileLayerBase mapProvider;

    public TileSource(Context context, String name, int minZoom, int maxZoom, int tileSize, String extension) {
        // A fixed locale keeps the upper-casing independent of the device language; the name also
        // prefixes cache paths.
        this.name = name.toUpperCase(Locale.GERMAN);
        this.context = context;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.tileSize = tileSize;
        this.extension = extension;
    }

    public void setMapInfo(TileLayerBase mapProvider) {
        this.mapProvider = mapProvider;
    }

    abstract public String getTileUrl(TileKey tileKey);

    public String getName() {
        return name;
    }

    public String getAttribution() {
        return null;
    }

    public String getExtension() {
        return extension;
    }

    public int getMinZoom() {
        return minZoom;
    }

    public int getMaxZoom() {
        return maxZoom;
    }

    public int getTileSize() {
        return tileSize;
    }

    public boolean isLocal() {
        return false;
    }

    /**
     * Lädt eine Karte {@link BitmapDrawable} von der Festplatte, sofern diese
     * vorhanden ist.
     *
     * @param filePath Pfad der Bilddatei
     * @return {@code null} in Falle eines Fehlers sonst die initialisierte {@link BitmapDrawable}
     */
    public BitmapDrawable loadDrawable(String filePath) {
        try {
            // ARGB_8888 decodes full colour with alpha at four bytes per pixel.
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inPreferredConfig = Bitmap.Config.ARGB_8888;

            int maxImageSize = 256;

            // Maximale Bildgröße
            if (mapProvider != null) {
                maxImageSize = mapProvider.getMapView().getProjection().getTileSize();
            }

            // Speicher frei machen.
            if (AppUtils.getSdkVersion() < 11) {
                System.gc();
            }

            if (maxImageSize > 0) {
                BitmapFactory.Options bounding = new BitmapFactory.Options();
                bounding.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, bounding);
                int width_tmp = bounding.outWidth;
                int height_tmp = bounding.outHeight;

                // The sample size is the smaller of the two size ratios, at least 1; e.g. a 512 ×
                // 512 image with 256-pixel tiles gives 2, and a 300 × 200 image gives 1. A failed
                // bounds read reports -1 sizes, which also ends at 1.
                o.inSampleSize = Math.max(1, Math.min(width_tmp / maxImageSize, height_tmp / maxImageSize));
            }

            if (AppUtils.getSdkVersion() >= 11 && mapProvider != null) {
                mapProvider.getBitmapPool().prepareInBitmap(o);
            }

            Bitmap bitmap = BitmapFactory.decodeFile(filePath, o);
            if (bitmap != null) {

                return new RecyclingBitmapDrawable(context.getResources(), bitmap);

            } else {
                // Bild nicht erfolgreich geladen
                // => ungültige Datei -> löschen
                new File(filePath).delete();
            }

        } catch (OutOfMemoryError e) {
            Log.e("TileSource", "@getDrawable(String): " + e.getMessage());
            System.gc();
        } catch (Throwable t) {
            Log.e("TileSource", "@getDrawable(String): Error deleting invalid file at " + filePath);
        }

        return null;
    }

    /**
     * Lädt eine Karte {@link BitmapDrawable} über den übergebenen Stream.
     *
     * @param in {@code InputStream} einen Stream
     * @return {@code null} in Falle eines Fehlers sonst die initialisierte {@link BitmapDrawable}
     */
    public BitmapDrawable loadDrawable(InputStream in) {
        try {
            // The 8192-byte buffer matches the mark limit below, so the bounds pass may read that
            // many bytes before the rewind. If the header needs more, reset throws and the method
            // returns null.
            BufferedInputStream bis = new BufferedInputStream(in, 8192);
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inPreferredConfig = Bitmap.Config.ARGB_8888;

            int maxImageSize = 256;

            // Maximale Bildgröße
            if (mapProvider != null) {
                maxImageSize = mapProvider.getMapView().getProjection().getTileSize();
            }

            // Speicher frei machen.
            if (AppUtils.getSdkVersion() < 11) {
                System.gc();
            }

            if (maxImageSize > 0) {
                BitmapFactory.Options bounding = new BitmapFactory.Options();
                bounding.inJustDecodeBounds = true;
                bis.mark(8192);
                BitmapFactory.decodeStream(bis, null, bounding);
                // Rewinding lets the full decode read the stream from its start again.
                bis.reset();
                int width_tmp = bounding.outWidth;
                int height_tmp = bounding.outHeight;

                o.inSampleSize = Math.max(1, Math.min(width_tmp / maxImageSize,
                        height_tmp / maxImageSize));
            }

            if (AppUtils.getSdkVersion() >= 11 && mapProvider != null) {
                mapProvider.getBitmapPool().prepareInBitmap(o);
            }

            // The stream is not closed here; closing stays with the caller.
            Bitmap bitmap = BitmapFactory.decodeStream(bis, null, o);

            if (bitmap != null) {
                return new RecyclingBitmapDrawable(context.getResources(), bitmap);
            }

        } catch (Exception e) {
            Log.e("TileSource", "@getDrawable(InputStream): " + e.getMessage());
            System.gc();
        }

        return null;
    }

    /**
     * Builds name/zoom/x/y plus extension from getName, so a subclass overriding getName changes
     * the folder; e.g. "OSM/3/2/1.png".
     */
    public String getCacheFilePath(TileKey tileKey) {
        StringBuilder sb = new StringBuilder();
        sb.append(getName()).append(File.separator).append(tileKey.getSub()).append(File.separator).append(tileKey.getMinor()).append(File.separator).append(tileKey.getExtra()).append(getExtension());
        return sb.toString();
    }


    /**
     * Value changes are ignored by default.
     */
    @Override
    public void onValueChanged(int id) {

    }
}
