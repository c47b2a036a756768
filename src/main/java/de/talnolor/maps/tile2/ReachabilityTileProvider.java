/*
 * Serves reachability tile URLs built from the owning layer's config and current style, and shows
 * the layer's legend when its overlay is added. It keeps no data of its own besides the visibility
 * flag; refreshLayer replaces the whole instance to reload tiles.
 */
package de.talnolor.maps.tile2;

import android.widget.RelativeLayout;

import de.talnolor.maps.MapTileSource;
import de.talnolor.maps.livemap.FlyoutState;
import de.talnolor.net.UrlBuilder;

import java.net.MalformedURLException;
import java.net.URL;

class ReachabilityTileProvider implements MapTileSource
{
    private boolean visible;
    final ReachabilityLayer layer;

    ReachabilityTileProvider(ReachabilityLayer layer)
    {
        this.layer = layer;
    }

    @Override
    public URL getTileUrl(int zoom, int x, int y)
    {
        URL url = null;
        // No URL (null) is returned until a style has been fetched, while the layer is
        // deactivated, or while the map has not set this provider visible.
        if (layer.style != null && layer.hasMapConfig() && !layer.deactivated && visible)
        {
            // The retina template is used only when retina is set and a retina URL exists.
            String templateUrl = (layer.retina && layer.mapConfig.getReachability().getRetinaUrl() != null) ?
                    layer.mapConfig.getReachability().getRetinaUrl() :
                    layer.mapConfig.getReachability().getUrl();
            // For x=3, y=5 and zoom 12 the placeholders become "3", "5" and "12"; a malformed
            // result yields null.
            String tileUrl = UrlBuilder.resolveLanguage(layer.context, templateUrl)
                    .replace("$(layer)", layer.style)
                    .replace("$(x)", x + "")
                    .replace("$(y)", y + "")
                    .replace("$(z)", zoom + "");

            if (layer.layerDefinition != null)
            {
                tileUrl += "&ld=" + layer.layerDefinition;
            }
            try
            {
                url = new URL(tileUrl);
            }
            catch (MalformedURLException ignored)
            {

            }
        }

        return url;
    }

    @Override
    public int getMinZoom()
    {
        return layer.retina ? 512 : 256;
    }

    @Override
    public int getMaxZoom()
    {
        return layer.retina ? 512 : 256;
    }

    @Override
    public int getTileSize()
    {
        return 29;
    }

    @Override
    public void addOverlay(RelativeLayout overlays)
    {
        layer.showLegend(overlays);
        // Set after showing the legend and before closing the flyout, so one hide call that
        // follows is ignored.
        layer.suppressHide = true;
        layer.mapScreen.setFlyoutState(FlyoutState.CLOSED);
    }

    @Override
    public void removeOverlay(RelativeLayout overlays)
    {
    }

    @Override
    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }
}
