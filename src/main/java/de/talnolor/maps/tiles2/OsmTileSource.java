/*
 * Fills the MAP_SERVER_OSM URL template with zoom, x and y. It switches to 512-pixel tiles when
 * the display density is at least 2 and either the template has a ${scale} placeholder or a
 * MAP_SERVER_OSM_RETINA template is configured.
 */
package de.talnolor.maps.tiles2;

import android.content.Context;
import android.support.annotation.NonNull;

import de.talnolor.app.AppConfig;
import de.talnolor.maps.drawable.TileKey;
import de.talnolor.net.UrlBuilder;

public class OsmTileSource extends TileSource {

    private boolean retina;
    private String serverUrl, retinaUrl;

    public OsmTileSource(@NonNull Context context, int minZoom, int maxZoom) {
        super(context, "OSM", minZoom, maxZoom, 256, ".png");
        serverUrl = AppConfig.getInstance().getString("MAP_SERVER_OSM", null);
        retinaUrl = AppConfig.getInstance().getString("MAP_SERVER_OSM_RETINA", null);
        retina = context.getResources().getDisplayMetrics().density >= 2 && ((serverUrl != null && serverUrl.contains("${scale}")) || (retinaUrl != null));
    }

    @Override
    public int getTileSize() {
        return retina ? 512 : 256;
    }

    @Override
    public String getTileUrl(TileKey tileKey) {

        // A retina template is used when present. Otherwise the main template gets ${scale} = 2 or
        // 1, so a retina choice made through ${scale} alone still uses the main template.
        String url = retina && retinaUrl != null ? retinaUrl.replace("${x}", "" + tileKey.getMinor())
                .replace("${y}", "" + tileKey.getExtra())
                .replace("${z}", "" + tileKey.getSub())
                : serverUrl.replace("${x}", "" + tileKey.getMinor())
                .replace("${y}", "" + tileKey.getExtra())
                .replace("${z}", "" + tileKey.getSub())
                .replace("${scale}", retina ? "2" : "1");

        return UrlBuilder.resolveLanguage(context, url);
    }

}
