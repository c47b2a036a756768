/*
 * Fetches the reachability calculation for a prepared URL with a GET request, then stores the
 * returned style, layer definition and bounding box on the layer and refreshes it.
 */
package de.talnolor.maps.tile2;

import android.util.Log;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.net.RequesterFactory;
import de.talnolor.net.UrlBuilder;

import org.json.JSONObject;

class ReachabilityFetchTask implements Runnable
{
    final ReachabilityLayer layer;
    final String url;

    ReachabilityFetchTask(ReachabilityLayer layer, String url)
    {
        this.layer = layer;
        this.url = url;
    }

    @Override
    public void run()
    {
        try
        {
            byte[] response = RequesterFactory.create(layer.context).request(UrlBuilder.resolveLanguage(layer.context, url), null, TalnolorDataTypes.HttpMethod.GET);
            if (response != null)
            {
                // Missing "style" or "ld" keys leave those fields null, and a null style keeps the
                // tile provider from producing any tile URL.
                JSONObject content = new JSONObject(new String(response, "UTF-8"));
                layer.style = content.optString("style", null);
                layer.layerDefinition = content.optString("ld", null);
                layer.parseBoundingBox(content, "bbox");
                layer.refreshLayer();
            }
        }
        catch (Exception e)
        {
            // A failure before parsing leaves the layer unchanged; every failure is only logged at
            // debug level.
            Log.d("ReachabilityLayer", "Style was not calculated", e);
        }
    }
}
